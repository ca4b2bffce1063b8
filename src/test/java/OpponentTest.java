import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The opponent roster (screen 111, from free and versus modes) and the opponent's portrait
 * (screen 112): which opponents are open, and the pick handed to the match. Every test starts
 * from the game menu (106); the helpers are ModeSelectTest's.
 */
public class OpponentTest {

    @BeforeClass
    public static void start() throws Exception {
        ModeSelectTest.toGameMenu();
    }

    /**
     * Job 2: in free mode the roster opens the opponents up to the story's furthest one; the
     * third, once open, shows its portrait, and confirm there starts the match with that
     * opponent (the engine's opening line is hers) under the rule's story role (nine-ball,
     * engine mode 5).
     */
    @Test
    public void freeModePickGoesToTheMatch() throws Exception {
        ModeSelectTest.toModeMenu();
        // Opening opponents takes story wins, whole matches each: the furthest opponent reached
        // (cameraX) is set here instead.
        Field opened = GameCanvas.class.getDeclaredField("cameraX");
        opened.setAccessible(true);
        opened.setInt(Phone.canvas(), 2);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(111, ModeSelectTest.settle());
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE);
        assertEquals(112, ModeSelectTest.settle());
        assertEquals(2, Phone.get("animFrame"));
        ModeSelectTest.paint();
        Phone.press(Phone.FIRE);
        assertEquals(10, ModeSelectTest.settle());
        assertEquals(5, ModeSelectTest.engine("mode"));
        assertEquals(((String[][]) Phone.get("dialogueLines"))[2][0], ModeSelectTest.engine("currentLine"));
        ModeSelectTest.gameMenu();
    }

    /**
     * An opponent beyond the furthest one reached cannot be picked: confirm shows the "not open
     * yet" message and stays on the roster; the next key only closes the message.
     */
    @Test
    public void lockedOpponentIsRefused() throws Exception {
        ModeSelectTest.toModeMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(111, ModeSelectTest.settle());
        // left from the first opponent wraps to the last, opened only at the story's end
        Phone.press(Phone.LEFT);
        assertEquals(9, Phone.get("animFrame"));
        Phone.press(Phone.FIRE);
        assertEquals(Boolean.TRUE, Phone.get("isConfirming"));
        assertTrue(((String) Phone.get("message")).startsWith("\u4eba\u7269\u672a\u5f00\u542f"));
        Phone.press(Phone.FIRE);
        assertEquals(Boolean.FALSE, Phone.get("isConfirming"));
        assertEquals(111, Phone.screen());
        ModeSelectTest.gameMenu();
    }
}
