import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/**
 * SMS purchases as shipped: the billing stand-in never sends, so a purchase takes the failure
 * path and credits nothing (the paid path is in PaidPurchaseTest).
 */
public class PurchaseTest {

    /**
     * Job 1: the activation that a new game asks for shows its text and price, sends through
     * sendSms on confirm and, unpaid, shows the failure screen and credits nothing; confirm there
     * tries again, back closes it, and the gate holds on the next try; cancel returns to the menu.
     */
    @Test
    public void activationSendsAndFailsUnpaid() throws Exception {
        Phone.start();
        Phone.waitScreen(3, 8000);
        Phone.press(Phone.FIRE);
        newGame();
        assertTrue(((Boolean) Phone.get("exitRequested")).booleanValue());
        assertEquals(0, type());
        assertTrue(text().indexOf("\u9700\u4fe1\u606f\u8d394\u5143") >= 0);

        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1, Connection.opened.size());
        assertTrue(((String) Connection.opened.elementAt(0)).startsWith("sms://"));
        assertEquals(11, type());
        ShopData activation = (ShopData) Phone.get("bonusStage");
        assertEquals(0, activation.sentCount);
        assertFalse(activation.isUnlocked());
        assertNull(RecordStorage.access(true, null, "s21_open"));

        Phone.press(Phone.LEFT_SOFT);
        assertEquals(0, type());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(11, type());
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(((Boolean) Phone.get("exitRequested")).booleanValue());
        assertEquals(100, Phone.screen());

        Phone.press(Phone.LEFT_SOFT);
        assertTrue(((Boolean) Phone.get("exitRequested")).booleanValue());
        assertEquals(0, type());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, Phone.waitScreen(5, 8000));
        assertFalse(((Boolean) Phone.get("exitRequested")).booleanValue());
        assertEquals(2, Connection.opened.size());
        assertFalse(activation.isUnlocked());
    }

    /** From the main menu: new game, then confirm the character on screen 100. */
    static void newGame() throws Exception {
        assertEquals(5, Phone.waitScreen(5, 8000));
        for (int i = 0; i < 100 && !Phone.get("bounceX3").equals(Phone.get("bounceTargetY")); i++) {
            Thread.sleep(50);
        }
        Phone.press(Phone.FIRE);
        assertEquals(100, Phone.waitScreen(100, 8000));
        Phone.press(Phone.LEFT_SOFT);
    }

    static int type() throws Exception {
        return ((Number) Phone.get("chosenType")).intValue();
    }

    /** The activation dialog's text as the canvas wraps it. */
    private static String text() throws Exception {
        String[] lines = ((ShopData) Phone.get("bonusStage")).lines;
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            all.append(lines[i]);
        }
        return all.toString();
    }
}
