import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A free-mode nine-ball match against the computer, from the game menu to the result: the talk
 * before the match, the roll for the break, the computer's shots, a straight pot by keys that
 * keeps the turn, the nine dropping for the win and the way back to the opponent screen.
 */
public class MatchTest {

    /** From the game menu: mode list (tutorial declined) -> free mode -> first opponent -> match. */
    static GameScene freeMatch() throws Exception {
        ModeSelectTest.toModeMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(111, ModeSelectTest.settle());
        Phone.press(Phone.FIRE);
        assertEquals(112, ModeSelectTest.settle());
        Phone.press(Phone.FIRE);
        assertEquals(10, ModeSelectTest.settle());
        return (GameScene) Phone.get("engine");
    }

    /**
     * Confirms the roll for the break, the engine's messages and the cue ball placing until the
     * player may aim; the computer's shots run meanwhile.
     */
    static void untilPlayerAims(GameScene g) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!(g.state == 7 && g.players[0].active) && System.currentTimeMillis() < end) {
            if (g.state == 11 || g.state == 12 || (g.state == 9 && g.active)) {
                Phone.press(Phone.FIRE);
            } else {
                Thread.sleep(100);
            }
        }
        assertEquals(7, g.state);
        assertTrue(g.players[0].active);
    }

    /**
     * The table as a shot finds it is random (the rack, the computer's play), and keys cannot
     * move balls: the test places the ball to hit at (76, 60), in front of the top-left corner
     * pocket, the cue ball straight below it, and parks the others out of the way. The aim is
     * still the match's first, straight up.
     */
    private static void lineUp(GameScene g, int target) {
        for (int i = 1; i < g.actorCount; i++) {
            g.balls[i].setPosition(130 + (i % 4) * 9, 150 + (i / 4) * 11);
        }
        g.balls[target].setPosition(76, 60);
        g.balls[0].setPosition(76, 120);
    }

    /** Aim confirmed, spin confirmed, the meter run up past 30, shot. */
    static void shoot(GameScene g) throws Exception {
        Phone.press(Phone.FIRE, 2);
        long end = System.currentTimeMillis() + 3000;
        while (g.ballCount < 30 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Phone.press(Phone.FIRE);
        for (int i = 0; i < 40 && g.state == 7; i++) {
            Thread.sleep(50);
        }
        assertEquals(8, g.state);
    }

    @Test
    public void freeMatchPotsByKeysAndEndsInTheWinScreen() throws Exception {
        ModeSelectTest.toGameMenu();
        GameScene g = freeMatch();
        for (int i = 0; i < 40 && g.state != 11; i++) {
            Thread.sleep(50);
        }
        assertEquals(5, g.mode);
        assertEquals(11, g.state);

        // The opponent's first line; confirm slides the panel in and shows its second line; the
        // next confirm starts the roll for the break (state 12).
        assertEquals(0, Phone.canvas().menuKind);
        Phone.press(Phone.FIRE);
        for (int i = 0; i < 60 && !(g.state == 11 && Phone.canvas().menuKind == 1); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, Phone.canvas().menuKind);
        Phone.press(Phone.FIRE);
        assertEquals(12, g.state);

        untilPlayerAims(g);
        int target = g.players[0].group;
        lineUp(g, target);
        shoot(g);
        // A legal pot: the engine hands the table straight back to the player, no key needed.
        for (int i = 0; i < 200 && g.state != 7; i++) {
            Thread.sleep(50);
        }
        assertEquals(7, g.state);
        assertTrue(g.players[0].active);
        assertFalse(g.balls[target].onTable);
        assertTrue(g.balls[0].onTable);

        // Late in the match: only the nine is left, and dropping it wins.
        for (int i = 1; i < 9; i++) {
            g.balls[i].onTable = false;
        }
        g.players[0].group = 9;
        lineUp(g, 9);
        shoot(g);
        assertEquals(59, Phone.waitScreen(59, 8000));
        assertTrue(g.players[0].chosen);
        assertTrue(g.firstScore >= 100);
        assertEquals(Math.min(g.firstScore, 200), ((Number) Phone.get("hitForce")).intValue());

        // No upload: the win screen, then back to the opponents.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(11, Phone.waitScreen(11, 3000));
        Phone.press(Phone.FIRE);
        assertEquals(111, Phone.waitScreen(111, 8000));
    }
}
