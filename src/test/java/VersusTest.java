import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Versus mode: two players share the keys of one phone. After the roll for the break, each
 * player's miss hands the table to the other, who aims and shoots with the same keys.
 */
public class VersusTest {

    /** From the game menu: mode list (tutorial declined) -> versus -> first opponent -> match. */
    static GameScene versusMatch() throws Exception {
        ModeSelectTest.toModeMenu();
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertEquals(111, ModeSelectTest.settle());
        Phone.press(Phone.FIRE);
        assertEquals(10, ModeSelectTest.settle());
        return (GameScene) Phone.get("engine");
    }

    /** The player whose turn it is: 0 is player one, 1 player two. */
    private static int shooter(GameScene g) {
        return g.players[0].active ? 0 : 1;
    }

    /** Confirms the roll, the engine's messages and the cue ball placing until someone may aim. */
    static void untilAiming(GameScene g) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (g.state != 7 && System.currentTimeMillis() < end) {
            if (g.state == 11 || g.state == 12 || (g.state == 9 && g.active)) {
                Phone.press(Phone.FIRE);
            } else {
                Thread.sleep(100);
            }
        }
        assertEquals(7, g.state);
    }

    /**
     * Keys cannot move balls, so the test places the ball to hit straight above the cue ball on
     * the middle line, where no pocket is, and parks the others: a plain miss. The aim is the
     * match's first, straight up. Then: aim and spin confirmed, the meter run up past 30, shot.
     */
    private static void missByKeys(GameScene g) throws Exception {
        for (int i = 1; i < g.actorCount; i++) {
            g.balls[i].setPosition(130 + (i % 4) * 9, 150 + (i / 4) * 11);
        }
        g.balls[g.players[shooter(g)].group].setPosition(117, 100);
        g.balls[0].setPosition(117, 190);
        MatchTest.shoot(g);
    }

    @Test
    public void twoPlayersTakeTurnsWithTheSameKeys() throws Exception {
        ModeSelectTest.toGameMenu();
        GameScene g = versusMatch();
        // The engine's start ends in the roll for the break (state 12), with no talk before it.
        for (int i = 0; i < 40 && g.state != 12; i++) {
            Thread.sleep(50);
        }
        assertEquals(3, g.mode);
        assertEquals(12, g.state);

        untilAiming(g);
        int first = shooter(g);
        missByKeys(g);
        untilAiming(g);
        assertTrue(g.players[1 - first].active);
        assertFalse(g.players[first].active);

        missByKeys(g);
        untilAiming(g);
        assertTrue(g.players[first].active);
        assertFalse(g.players[1 - first].active);
    }
}
