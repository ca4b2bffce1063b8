import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/**
 * The crediting after a message goes out. Only here is the SMS stand-in set paid (the test-only
 * org.microemu.cldc.sms.Connection); the shipped program never sends.
 */
public class PaidPurchaseTest {

    /**
     * Job 2: paid, the activation takes its two messages, one per confirm, to the service number
     * of the JAD and is kept in its store; the coin pack that the skill shop offers when coins run
     * short fails unpaid (back returns to the coin page) and, bought again paid, adds 2000 coins;
     * in a match, while aiming, a used-up skill bought by SMS gets two uses.
     */
    @Test
    public void paidPurchasesCredit() throws Exception {
        Connection.paid = true;
        Phone.start();
        Phone.waitScreen(3, 8000);
        Phone.press(Phone.FIRE);
        PurchaseTest.newGame();
        ShopData activation = (ShopData) Phone.get("bonusStage");
        assertEquals(2, activation.requiredCount);

        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1, Connection.sent.size());
        assertFalse(activation.isUnlocked());
        waitIndex(0, 5000);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, Connection.sent.size());
        assertTrue(activation.isUnlocked());
        String number = "sms://" + BallMIDlet.instance.getAppProperty("Pay-Service-2");
        assertEquals(number, ((String[]) Connection.sent.elementAt(0))[0]);
        assertEquals(number, ((String[]) Connection.sent.elementAt(1))[0]);
        assertEquals(2, RecordStorage.access(true, null, "s21_open")[0]);
        waitType(10, 5000);
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(purchasing());

        // Past the activation: the character, the first-visit tutorial (left by its exit prompt),
        // then the shop menu (first visit: its prompt too) and the skill shop at 450 coins.
        pressUntil(Phone.LEFT_SOFT, 106, 4);
        keys(new int[] {Phone.LEFT_SOFT, Phone.LEFT_SOFT, Phone.RIGHT_SOFT, Phone.LEFT_SOFT, Phone.RIGHT_SOFT,
                Phone.DOWN, Phone.LEFT_SOFT, Phone.LEFT_SOFT, Phone.RIGHT_SOFT, Phone.LEFT_SOFT, Phone.DOWN,
                Phone.DOWN, Phone.LEFT_SOFT});
        assertEquals(109, Phone.screen());
        keys(new int[] {Phone.LEFT_SOFT, Phone.LEFT_SOFT});
        assertTrue(((Boolean) Phone.get("insufficientFunds")).booleanValue());
        keys(new int[] {Phone.LEFT_SOFT, Phone.LEFT_SOFT});
        assertTrue(purchasing());
        assertEquals(1, PurchaseTest.type());

        Connection.paid = false;
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(11, PurchaseTest.type());
        assertEquals(200, coins());
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(purchasing());
        assertTrue(((Boolean) Phone.get("inBuyAnim")).booleanValue());
        Connection.paid = true;
        keys(new int[] {Phone.LEFT_SOFT, Phone.LEFT_SOFT});
        assertEquals(3, Connection.sent.size());
        assertEquals(number, ((String[]) Connection.sent.elementAt(2))[0]);
        assertEquals(2200, coins());
        assertFalse(((Boolean) Phone.get("insufficientFunds")).booleanValue());
        waitType(10, 5000);
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(purchasing());

        // Back from the coin page, the shop and the shop menu; story mode's first match.
        keys(new int[] {Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.RIGHT_SOFT});
        assertEquals(106, Phone.screen());
        keys(new int[] {Phone.LEFT_SOFT, Phone.LEFT_SOFT, Phone.LEFT_SOFT});
        assertEquals(10, Phone.screen());
        MatchTest.untilPlayerAims((GameScene) Phone.get("engine"));
        int[] uses = (int[]) Phone.get("digitValues");
        for (int i = 0; i < 6 && !((Boolean) Phone.get("confirmPending")).booleanValue(); i++) {
            Phone.press(Phone.LEFT_SOFT);
        }
        assertEquals(0, uses[0]);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(purchasing());
        assertEquals(4, PurchaseTest.type());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(4, Connection.sent.size());
        assertEquals(2, uses[0]);
        assertEquals(10, PurchaseTest.type());
    }

    private static boolean purchasing() throws Exception {
        return ((Boolean) Phone.get("exitRequested")).booleanValue();
    }

    private static int coins() throws Exception {
        return ((Number) Phone.get("coins")).intValue();
    }

    /** Presses each key, waiting out the loading screen 99 and a match's start after it. */
    private static void keys(int[] keys) throws Exception {
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            ModeSelectTest.settle();
        }
    }

    private static void pressUntil(int key, int screen, int times) throws Exception {
        for (int i = 0; i < times && Phone.screen() != screen; i++) {
            keys(new int[] {key});
        }
        assertEquals(screen, Phone.screen());
    }

    /** The dialog's timed states (a message sent, more to go; all sent) end errorCode ms later. */
    private static void waitIndex(int index, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (((Number) Phone.get("chosenIndex")).intValue() != index && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(index, ((Number) Phone.get("chosenIndex")).intValue());
    }

    private static void waitType(int type, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (PurchaseTest.type() != type && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(type, PurchaseTest.type());
    }
}
