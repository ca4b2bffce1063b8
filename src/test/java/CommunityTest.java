import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class CommunityTest {

    /**
     * Main menu entry 3 opens the community client's sign-in (startMBox); OK hands the display back
     * to the main menu, and the service then holds the sign-in: a ranking answers with the table.
     */
    @Test
    public void signInFromMainMenuReturnsToMenu() throws Exception {
        toMainMenu();
        choose(3);
        signIn("Ann");
        assertSame(Phone.canvas(), Phone.current());
        assertEquals(5, Phone.screen());
        choose(4);
        awaitRanking();
        assertEquals(Boolean.TRUE, Phone.get("loggedIn"));
    }

    /** Starts the MIDlet and passes the sound prompt; returns once the main menu takes keys. */
    static void toMainMenu() throws Exception {
        Phone.start();
        assertEquals(3, Phone.waitScreen(3, 10000));
        Phone.press(Phone.FIRE);
        assertEquals(5, Phone.waitScreen(5, 8000));
        waitMenu();
    }

    /** Waits for the main menu to end its slide-in (handleMainMenu ignores keys until then). */
    static void waitMenu() throws Exception {
        for (int i = 0; i < 100 && !Phone.get("bounceX3").equals(Phone.get("bounceTargetY")); i++) {
            Thread.sleep(50);
        }
    }

    /** Moves the main-menu cursor to the entry and presses FIRE. */
    static void choose(int entry) throws Exception {
        for (int i = 0; i < 12 && ((Integer) Phone.get("menuIndex")).intValue() != entry; i++) {
            Phone.press(Phone.RIGHT);
        }
        assertEquals(entry, ((Integer) Phone.get("menuIndex")).intValue());
        tap(Phone.FIRE);
    }

    /**
     * Presses and releases a key at once (the canvas keeps the press for its next frame), so the
     * caller can watch a screen that lasts only until the client's answer.
     */
    static void tap(int key) {
        Phone.display().keyPressed(key);
        Phone.display().keyReleased(key);
    }

    /**
     * Types the nickname into the client's sign-in box and chooses its OK command, as the soft key
     * under it does on the phone (the headless emulator has no soft-key bar for commands).
     */
    static void signIn(String name) throws Exception {
        for (int i = 0; i < 200 && !(Phone.current() instanceof TextBox); i++) {
            Thread.sleep(50);
        }
        Displayable box = Phone.current();
        assertTrue(box instanceof TextBox);
        ((TextBox) box).setString(name);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(box);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            if (c.getCommandType() == Command.OK) {
                Phone.display().commandAction(c, box);
            }
        }
        for (int i = 0; i < 200 && Phone.current() == box; i++) {
            Thread.sleep(50);
        }
    }

    /** Waits up to ten seconds for the ranking screen 87 to have its answer (no more "connecting"). */
    static void awaitRanking() throws Exception {
        for (int i = 0; i < 200 && (Phone.screen() != 87 || Boolean.TRUE.equals(Phone.get("connecting"))); i++) {
            Thread.sleep(50);
        }
        assertEquals(87, Phone.screen());
        assertEquals(Boolean.FALSE, Phone.get("connecting"));
    }
}
