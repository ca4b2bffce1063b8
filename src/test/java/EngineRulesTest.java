import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules a match rests on, run straight on the engine's own objects (GameScene, Geometry, Ball)
 * inside the running emulator. The program waits on the main menu, where the canvas runs no match,
 * so the table built here is the only one in play. Each test lays out the balls of a nine-ball
 * versus table (mode 3, sub-mode 3) as it stands before a shot, rolls the cue ball and runs the
 * engine's frames until the balls stop and the engine's rules have decided.
 */
public class EngineRulesTest {

    /** Pocket-side column: a ball rolling straight up it drops into the top-left corner pocket. */
    private static final int COLUMN = 76;

    @BeforeClass
    public static void startOnMainMenu() throws Exception {
        Phone.start();
        Phone.waitScreen(3, 5000);
        Phone.press(Phone.FIRE);
        assertEquals(5, Phone.waitScreen(5, 8000));
    }

    /** A nine-ball versus table with player 1 to shoot, every object ball parked off the lines used. */
    private static GameScene table() throws Exception {
        GameScene g = new GameScene(Phone.canvas());
        g.loadBallImages();
        g.mode = 3;
        g.subMode = 3;
        g.startGame();
        GameScene.currentPlayer = g.players[0];
        GameScene.otherPlayer = g.players[1];
        g.players[0].active = true;
        g.players[1].active = false;
        for (int i = 1; i < g.actorCount; i++) {
            g.balls[i].setPosition(130 + (i % 4) * 9, 150 + (i / 4) * 11);
        }
        return g;
    }

    /** Rolls the cue ball straight up the table at the speed of a meter at 40 and plays it out. */
    private static void shootUp(GameScene g) {
        g.balls[0].vx = 0;
        g.balls[0].vy = FixedMath.toFixed(1);
        g.balls[0].speed = FixedMath.div(FixedMath.toFixed(40), 26624);
        g.handleEvent((byte) 8, (byte) 7);
        for (int i = 0; i < 2000 && g.state == 8; i++) {
            g.updateGame();
        }
    }

    @Test
    public void aBallWithoutSpeedStaysAndARollingBallSlows() throws Exception {
        GameScene g = table();
        Geometry geometry = new Geometry();
        Ball ball = g.balls[0];
        ball.setPosition(117, 190);
        ball.speed = 0;
        geometry.stepBall(ball);
        assertEquals(FixedMath.toFixed(117), ball.posX);
        assertEquals(FixedMath.toFixed(50), ball.posY);

        ball.vx = 0;
        ball.vy = FixedMath.toFixed(1);
        ball.speed = FixedMath.toFixed(5);
        geometry.stepBall(ball);
        assertEquals(FixedMath.toFixed(55), ball.posY);
        assertEquals(FixedMath.toFixed(5) - g.friction, ball.speed);
    }

    @Test
    public void aHeadOnHitPassesTheSpeedOnAndRecordsTheFirstBallTouched() throws Exception {
        GameScene g = table();
        g.balls[0].setPosition(117, 190);
        g.balls[3].setPosition(117, 181);
        g.balls[0].vx = 0;
        g.balls[0].vy = FixedMath.toFixed(1);
        g.balls[0].speed = FixedMath.toFixed(4);
        g.handleEvent((byte) 8, (byte) 7);

        assertTrue(new Geometry().collide(g.balls[0], g.balls[3]));
        assertTrue(g.balls[0].speed < 100);
        assertTrue(Math.abs(g.balls[3].speed - FixedMath.toFixed(4)) < 100);
        assertTrue(g.balls[3].vy > 4000);
        assertEquals(3, g.targetBall);
        // Ball 1 is the one to hit first in nine-ball: touching ball 3 first is a foul.
        assertTrue(GameScene.currentPlayer.ready);
    }

    @Test
    public void aLegalPotKeepsTheTurn() throws Exception {
        GameScene g = table();
        g.balls[1].setPosition(COLUMN, 60);
        g.balls[0].setPosition(COLUMN, 120);
        shootUp(g);

        assertFalse(g.balls[1].onTable);
        assertTrue(g.balls[0].onTable);
        assertEquals(7, g.state);
        assertTrue(g.players[0].active);
        assertFalse(g.players[1].active);
        // The ball to hit next is the lowest one left.
        assertEquals(2, g.players[0].group);
    }

    @Test
    public void pottingTheCueBallIsAFoulAndHandsTheTableOver() throws Exception {
        GameScene g = table();
        g.balls[1].setPosition(117, 60);
        g.balls[0].setPosition(COLUMN, 120);
        shootUp(g);

        assertFalse(g.players[0].active);
        assertTrue(g.players[1].active);
        // The cue ball is back on its spot, and the next player gets it in hand (action 12 leads
        // to the placing state 9, which puts it back on the table).
        assertFalse(g.balls[0].onTable);
        assertEquals(FixedMath.toFixed(117), g.balls[0].posX);
        assertEquals(FixedMath.toFixed(50), g.balls[0].posY);
        assertEquals(50, g.state);
        assertEquals(12, Phone.canvas().pendingAction);
        assertTrue(Phone.canvas().isShowingRank);
        Phone.canvas().isShowingRank = false;
    }

    @Test
    public void aMissHandsTheTurnOverWithTheCueBallWhereItLies() throws Exception {
        GameScene g = table();
        g.balls[1].setPosition(117, 100);
        g.balls[0].setPosition(117, 190);
        shootUp(g);

        assertTrue(g.balls[1].onTable);
        assertFalse(g.players[0].active);
        assertTrue(g.players[1].active);
        assertEquals(50, g.state);
        // Action 13 goes on to aiming (state 7) without placing the cue ball.
        assertEquals(13, Phone.canvas().pendingAction);
        Phone.canvas().isShowingRank = false;
    }

    @Test
    public void aRunOfPotsScoresOnceForItsPlayer() throws Exception {
        GameScene g = table();
        g.balls[1].setPosition(COLUMN, 60);
        g.balls[0].setPosition(COLUMN, 120);
        shootUp(g);
        g.balls[2].setPosition(117, 100);
        g.balls[0].setPosition(117, 190);
        shootUp(g);
        assertTrue(g.players[1].active);
        Phone.canvas().isShowingRank = false;
        // The hand-over confirmed (action 13 leads there): player one's run of one pot scores 10.
        g.handleEvent((byte) 7, (byte) 11);
        assertEquals(10, g.firstScore);

        g.balls[2].setPosition(COLUMN, 60);
        g.balls[0].setPosition(COLUMN, 120);
        shootUp(g);
        assertFalse(g.balls[2].onTable);
        assertEquals(7, g.state);
        assertTrue(g.players[1].active);
        assertEquals(10, g.firstScore);
    }

    @Test
    public void droppingTheNineAfterHittingTheLowestBallWinsTheMatch() throws Exception {
        GameScene g = table();
        for (int i = 1; i < 9; i++) {
            g.balls[i].onTable = false;
        }
        g.players[0].group = 9;
        g.players[1].group = 9;
        g.balls[9].setPosition(COLUMN, 60);
        g.balls[0].setPosition(COLUMN, 120);
        shootUp(g);

        assertFalse(g.balls[9].onTable);
        assertTrue(g.players[0].chosen);
        assertFalse(g.players[1].chosen);
        assertEquals(10, g.state);
    }

    /**
     * Ball in hand for the computer (findFreePosition) on an eight-ball table whose groups are not
     * yet decided: the cue ball lands clear of every ball, not only of the last one.
     */
    @Test
    public void theCueBallInHandLandsClearOfEveryBall() throws Exception {
        GameScene g = table();
        g.mode = 2;
        g.players[1].group = 0;
        // Four balls where the cue ball is placed (x 77 to 158, y 165 to 201), the rest far off.
        for (int i = 1; i < g.actorCount; i++) {
            g.balls[i].group = i < 8 ? 2 : 1;
            g.balls[i].setPosition(70 + i * 20, i <= 4 ? 175 + (i % 2) * 15 : 60);
        }
        Geometry geometry = new Geometry();
        for (int n = 0; n < 20; n++) {
            g.findFreePosition();
            for (int i = 1; i < g.actorCount; i++) {
                assertFalse(geometry.overlaps(g.balls[0], g.balls[i]));
            }
        }
    }
}
