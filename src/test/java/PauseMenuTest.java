import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pause menu (screen 8) of a story match, and the pause when the phone takes the display
 * away. Every test starts and ends in the match (screen 10).
 */
public class PauseMenuTest {

    @BeforeClass
    public static void startWithProfile() throws Exception {
        Phone.start();
        Phone.waitScreen(3, 8000);
        Phone.press(Phone.FIRE);
        waitMenu();
        // A profile as the end of a new game saves it: new game itself stops at the activation
        // purchase, which stays in force, so the canvas's own saveState writes it.
        Phone.set("playerName", "Ann");
        Method save = GameCanvas.class.getDeclaredMethod("saveState");
        save.setAccessible(true);
        save.invoke(Phone.canvas());
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(106, Phone.waitScreen(106, 5000));
        // the first confirm asks for the game-mode tutorial; back declines it and opens the modes
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(110, Phone.waitScreen(110, 5000));
    }

    /** Reaches the match from the game menu (106) or the mode menu (110): story, map, opponent. */
    @Before
    public void toMatch() throws Exception {
        if (Phone.screen() == 106) {
            Phone.press(Phone.FIRE);
            assertEquals(110, Phone.waitScreen(110, 5000));
        }
        if (Phone.screen() == 110) {
            Phone.press(Phone.FIRE);
            assertEquals(115, Phone.waitScreen(115, 5000));
            // the map's dialog pages its hint lines first, one confirm a page
            for (int i = 0; i < 6 && Phone.screen() == 115; i++) {
                Phone.press(Phone.FIRE);
                Phone.waitScreen(112, 1000);
            }
            assertEquals(112, Phone.screen());
        }
        for (int i = 0; i < 10 && Phone.screen() != 10; i++) {
            Phone.press(Phone.FIRE);
            Phone.waitScreen(10, 1000);
        }
        assertEquals(10, ModeSelectTest.settle());
    }

    /** Job 7: the menu key pauses the match on screen 8; resume returns to the same match. */
    @Test
    public void pauseMenuResumesTheMatch() throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(8, Phone.screen());
        String match = match();
        Thread.sleep(300);
        assertEquals(match, match());
        assertEquals(0, Phone.get("menuIndex"));
        Phone.press(Phone.FIRE);
        assertEquals(10, Phone.screen());
        assertEquals(match, match());
        // back on the pause menu resumes as well
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(8, Phone.screen());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(10, Phone.screen());
    }

    /** Settings (2) and help (3) open from the pause menu and come back to it. */
    @Test
    public void settingsAndHelpReturnToPauseMenu() throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertEquals(15, Phone.screen());
        Phone.press(Phone.FIRE);
        assertEquals(8, Phone.screen());
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        assertEquals(16, Phone.screen());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(8, Phone.screen());
        Phone.press(Phone.FIRE);
        assertEquals(10, Phone.screen());
    }

    /** Community (1) opens the sign-in; when the canvas is back, the pause menu is still there. */
    @Test
    public void communityOpensSignInFromPauseMenu() throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.current() instanceof TextBox);
        BallMIDlet.display.setCurrent(Phone.canvas());
        Thread.sleep(300);
        assertEquals(8, Phone.screen());
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(10, Phone.screen());
    }

    /** The last entry (4) asks first: no stays paused, yes leaves the match for the game menu. */
    @Test
    public void backToMenuAsksFirst() throws Exception {
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.UP);
        assertEquals(4, Phone.get("menuIndex"));
        Phone.press(Phone.FIRE);
        assertEquals(19, Phone.screen());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(8, Phone.screen());
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(106, Phone.waitScreen(106, 5000));
        toMatch();
    }

    /** Job 7: losing the display (a call) pauses on screen 2; back resumes where it was. */
    @Test
    public void hideNotifyPausesAndBackResumes() throws Exception {
        BallMIDlet.display.setCurrent(new Form("call"));
        Thread.sleep(300);
        assertEquals(2, Phone.screen());
        String match = match();
        BallMIDlet.display.setCurrent(Phone.canvas());
        Thread.sleep(300);
        assertEquals(2, Phone.screen());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(10, Phone.screen());
        assertEquals(match, match());
    }

    /** The match as it stands: the engine's state and the cue ball's position. */
    private static String match() throws Exception {
        GameScene engine = (GameScene) Phone.get("engine");
        return engine.state + " " + engine.balls[0].posX + " " + engine.balls[0].posY;
    }

    private static void waitMenu() throws Exception {
        assertEquals(5, Phone.waitScreen(5, 8000));
        for (int i = 0; i < 100 && !Phone.get("bounceX3").equals(Phone.get("bounceTargetY")); i++) {
            Thread.sleep(50);
        }
    }
}
