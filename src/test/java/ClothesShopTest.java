import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The clothes shop (screens 102/103) and the outfit screens (104/105) of a new game. */
public class ClothesShopTest {

    @BeforeClass
    public static void start() throws Exception {
        NewGameTest.start();
    }

    /**
     * Job 3: left/right rotate the categories; fire loads the category's ten items for the
     * player's gender with its price table; short of coins (a new game has 200), confirming the
     * buy question leads to the coin shop and buys nothing; with coins, buying spends the price,
     * adds the item to the owned list and puts it on; the same item again is reported owned.
     */
    @Test
    public void buysAndWearsClothes() throws Exception {
        toShop(false);
        Phone.press(Phone.RIGHT);
        assertEquals(1, slot());
        Phone.press(Phone.LEFT);
        assertEquals(0, slot());
        Phone.press(Phone.FIRE);
        assertEquals(103, Phone.screen());
        assertEquals(10, ((Image[]) Phone.get("itemImages")).length);
        int price = ((int[]) Phone.get("currentPrices"))[1];
        assertTrue(price > 200);

        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(Boolean.TRUE, Phone.get("inBuyAnim"));
        assertEquals(200, Phone.get("coins"));
        assertFalse(hairs().contains(new Integer(1)));
        NewGameTest.pressUntil(Phone.RIGHT_SOFT, "inBuyAnim", Boolean.FALSE);
        NewGameTest.pressUntil(Phone.RIGHT_SOFT, "canCue", Boolean.FALSE);

        // Coins beyond the first 200 come from matches or the SMS coin packs (other jobs).
        Phone.set("coins", new Integer(2 * price));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(new Integer(price), Phone.get("coins"));
        assertTrue(hairs().contains(new Integer(1)));
        assertEquals(1, Phone.get("hairIndex2"));
        assertSame(((Image[]) Phone.get("itemImages"))[1], Phone.get("hairImage"));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals("\u7269\u54c1\u5df2\u62e5\u6709", Phone.get("statusText"));
        assertEquals(new Integer(price), Phone.get("coins"));
        assertEquals(2, hairs().size());
    }

    /**
     * Coins never go below zero: one coin short, the buy is refused; with exactly the price it
     * goes through to 0 coins, and the next item is refused at 0.
     */
    @Test
    public void coinsNeverGoBelowZero() throws Exception {
        toShop(true);
        Phone.press(Phone.FIRE);
        int price = ((int[]) Phone.get("currentPrices"))[0];
        // more than a new game's coins: see buysAndWearsClothes
        Phone.set("coins", new Integer(price - 1));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(new Integer(price - 1), Phone.get("coins"));
        assertEquals(1, hairs().size());
        NewGameTest.pressUntil(Phone.RIGHT_SOFT, "inBuyAnim", Boolean.FALSE);
        NewGameTest.pressUntil(Phone.RIGHT_SOFT, "canCue", Boolean.FALSE);

        Phone.set("coins", new Integer(price));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(0, Phone.get("coins"));
        assertEquals(2, hairs().size());
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(0, Phone.get("coins"));
        assertEquals(2, hairs().size());
    }

    /** A boy has no earrings (category 4): fire there shows a notice and stays on screen 102. */
    @Test
    public void boyHasNoEarrings() throws Exception {
        toShop(true);
        Phone.press(Phone.RIGHT, 4);
        assertEquals(4, slot());
        Phone.press(Phone.FIRE);
        assertEquals(102, Phone.screen());
        assertEquals(Boolean.TRUE, Phone.get("isAiming"));
    }

    /**
     * Job 4: the outfit screen's categories rotate; fire lists the category's owned items, left/
     * right pick one and fire puts it on (saved) and returns to the figure, drawn with it.
     */
    @Test
    public void putsOnOwnedClothes() throws Exception {
        NewGameTest.toGameMenu(true);
        // Owned beyond the editor's hair 10: bought in the shop (buysAndWearsClothes).
        hairs().addElement(new Integer(2));
        ((Vector) Phone.get("balls")).addElement(new Integer(4));
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertEquals(104, NewGameTest.settle());
        Phone.press(Phone.RIGHT);
        assertEquals(1, slot());
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        assertEquals(105, Phone.screen());
        assertEquals(2, ((Image[]) Phone.get("itemImages")).length);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(104, Phone.screen());
        assertEquals(2, Phone.get("hairIndex2"));

        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(1, ((Image[]) Phone.get("itemImages")).length);
        Phone.press(Phone.FIRE);
        assertEquals(104, Phone.screen());
        assertEquals(4, Phone.get("hairSlot"));
        assertTrue(Phone.get("arrow") != null);
        int[] saved = NewGameTest.savedInts();
        assertEquals(2, saved[1]);
        assertEquals(4, saved[2]);
    }

    /** Fire on a category with nothing owned puts nothing on and throws nothing; back leaves. */
    @Test
    public void emptyCategoryPutsNothingOn() throws Exception {
        NewGameTest.toGameMenu(true);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertEquals(104, NewGameTest.settle());
        Phone.press(Phone.RIGHT, 2);
        Phone.press(Phone.FIRE);
        assertEquals(105, Phone.screen());
        assertEquals(0, ((Image[]) Phone.get("itemImages")).length);
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            Phone.press(Phone.FIRE);
        } finally {
            System.setErr(err);
        }
        assertEquals("", printed.toString());
        assertEquals(105, Phone.screen());
        assertEquals(-1, Phone.get("accessoryStyle"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(104, Phone.screen());
    }

    /**
     * A new game as a boy or a girl, its editor and game menu confirmed, then the shop menu's
     * first entry: screen 102. A first visit asks whether to see the shop tutorial: no.
     */
    private static void toShop(boolean male) throws Exception {
        NewGameTest.toGameMenu(male);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        if (Phone.screen() == 106) {
            Phone.press(Phone.RIGHT_SOFT);
        }
        assertEquals(107, NewGameTest.settle());
        Phone.press(Phone.FIRE);
        assertEquals(102, NewGameTest.settle());
    }

    private static int slot() throws Exception {
        return ((int[]) Phone.get("slotIndices"))[2];
    }

    private static Vector hairs() throws Exception {
        return (Vector) Phone.get("hairList");
    }
}
