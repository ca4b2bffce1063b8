import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit from the main menu ends the MIDlet (MicroEmulator headless keeps its JVM and shows its own
 * launcher afterwards).
 */
public class ExitTest {

    /** Job 6: exit asks first; no returns to the menu, yes ends the MIDlet through notifyDestroyed. */
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.waitScreen(3, 8000);
        Phone.press(Phone.FIRE);
        waitMenu();
        Phone.press(Phone.LEFT);
        assertEquals(9, Phone.get("menuIndex"));
        Phone.press(Phone.FIRE);
        assertEquals(4, Phone.screen());
        Phone.press(Phone.RIGHT_SOFT);
        waitMenu();
        assertEquals(9, Phone.get("menuIndex"));
        Phone.press(Phone.FIRE);
        assertEquals(4, Phone.screen());
        assertNotNull(MIDletBridge.getMIDletContext(BallMIDlet.instance));
        Phone.press(Phone.LEFT_SOFT);
        assertNull(MIDletBridge.getMIDletContext(BallMIDlet.instance));
    }

    /** Waits for the main menu and for its entries to finish sliding in (it ignores keys until then). */
    private static void waitMenu() throws Exception {
        assertEquals(5, Phone.waitScreen(5, 8000));
        for (int i = 0; i < 100 && !Phone.get("bounceX3").equals(Phone.get("bounceTargetY")); i++) {
            Thread.sleep(50);
        }
    }
}
