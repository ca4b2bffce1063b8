import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shop menu (107) with the cue shop (108) and the skill shop (109), the cue equip screen (6),
 * and a bought skill used in a match. Coins short of a price are bought with the test's paid
 * SMS. Every test starts from the game menu (106); the helpers are ModeSelectTest's.
 */
public class CueShopTest {

    @BeforeClass
    public static void start() throws Exception {
        ModeSelectTest.toGameMenu();
    }

    /**
     * Job 7: the first cue costs 800; with the new game's 200 coins it is refused, the refusal
     * leads to the coin packs, and once coins are bought it is sold (800 off, owned); on the cue
     * screen (6) it is equipped, which lengthens the engine's aim guide (level 2).
     */
    @Test
    public void cueBoughtWithCoinsAndEquipped() throws Exception {
        toShopMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(108, ModeSelectTest.settle());
        buy(800);
        assertTrue(((Vector) Phone.get("ownedItems")).contains(new Integer(0)));

        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(107, ModeSelectTest.settle());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(106, ModeSelectTest.settle());
        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIRE);
        assertEquals(6, ModeSelectTest.settle());
        Phone.press(Phone.FIRE);
        assertEquals(1, Phone.get("equippedIndex"));
        assertEquals(2, ModeSelectTest.engine("level"));
        ModeSelectTest.gameMenu();
    }

    /**
     * A skill bought in the skill shop (450 coins) adds one to its count; in a story match, on
     * aiming, # opens the skill panel over the table, and confirming the skill uses it: its
     * count goes down by one and it is marked used.
     */
    @Test
    public void boughtSkillIsUsedInMatch() throws Exception {
        toShopMenu();
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertEquals(109, ModeSelectTest.settle());
        Phone.press(Phone.RIGHT);
        int[] counts = (int[]) Phone.get("digitValues");
        int count = counts[1];
        buy(450);
        assertEquals(count + 1, counts[1]);
        ModeSelectTest.gameMenu();

        ModeSelectTest.toModeMenu();
        Phone.press(Phone.FIRE);
        assertEquals(115, ModeSelectTest.settle());
        Phone.press(Phone.FIRE);
        assertEquals(10, ModeSelectTest.settle());
        // the opening line, the draw for the break and the break lead to aiming (state 7)
        for (int i = 0; i < 30 && !new Integer(7).equals(ModeSelectTest.engine("state")); i++) {
            Phone.press(Phone.FIRE);
            Thread.sleep(300);
        }
        assertEquals(7, ModeSelectTest.engine("state"));
        Phone.press(35);
        assertEquals(Boolean.TRUE, Phone.get("isDemo"));
        Image screen = Image.createImage(240, 320);
        Phone.canvas().paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 36, 150, 1, 1);
        // drawOverlay's panel colour
        assertEquals(0x482730, pixel[0] & 0xffffff);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(Boolean.FALSE, Phone.get("isDemo"));
        assertEquals(count, counts[1]);
        assertTrue(((boolean[]) Phone.get("itemBought"))[1]);
        ModeSelectTest.gameMenu();
    }

    /**
     * The left soft key, like #, opens the skills only while aiming outside versus and shahu: in
     * a versus match it shows the versus notice, and confirm then closes it with no skill used.
     */
    @Test
    public void leftSoftKeyOpensSkillsOnlyWhereAllowed() throws Exception {
        VersusTest.untilAiming(VersusTest.versusMatch());
        int[] counts = (int[]) ((int[]) Phone.get("digitValues")).clone();
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(Boolean.FALSE, Phone.get("isDemo"));
        assertEquals(Boolean.TRUE, Phone.get("skillMode"));
        Phone.press(Phone.FIRE);
        assertEquals(Boolean.FALSE, Phone.get("skillMode"));
        assertTrue(java.util.Arrays.equals(counts, (int[]) Phone.get("digitValues")));
        ModeSelectTest.gameMenu();

        MatchTest.untilPlayerAims(MatchTest.freeMatch());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(Boolean.TRUE, Phone.get("isDemo"));
        Phone.press(Phone.RIGHT_SOFT);
        ModeSelectTest.gameMenu();
    }

    /**
     * From the game menu to the shop menu (107). The first visit asks for the shop tutorial, and
     * back declines it.
     */
    private static void toShopMenu() throws Exception {
        assertEquals(106, Phone.screen());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        if (ModeSelectTest.number("costType") == 1) {
            Phone.press(Phone.RIGHT_SOFT);
        }
        assertEquals(107, ModeSelectTest.settle());
        ModeSelectTest.paint();
    }

    /**
     * Buys the item on show in the cue or skill shop at its price. With fewer coins the purchase
     * is refused (coins unchanged), and the refusal's confirm opens the coin packs, where the
     * first (2000 coins) is bought by SMS before buying again.
     */
    private static void buy(int price) throws Exception {
        int coins = ModeSelectTest.number("coins");
        Phone.press(Phone.FIRE);
        assertEquals(Boolean.TRUE, Phone.get("buyConfirm"));
        Phone.press(Phone.FIRE);
        if (coins < price) {
            assertEquals(Boolean.TRUE, Phone.get("insufficientFunds"));
            assertEquals(coins, ModeSelectTest.number("coins"));
            Phone.press(Phone.FIRE);
            assertEquals(Boolean.TRUE, Phone.get("inBuyAnim"));
            Phone.press(Phone.LEFT_SOFT);
            Phone.press(Phone.LEFT_SOFT);
            long end = System.currentTimeMillis() + 10000;
            while (ModeSelectTest.number("chosenType") != 10 && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            Phone.press(Phone.LEFT_SOFT);
            assertEquals(Boolean.FALSE, Phone.get("exitRequested"));
            coins += 2000;
            assertEquals(coins, ModeSelectTest.number("coins"));
            Phone.press(Phone.RIGHT_SOFT);
            Phone.press(Phone.FIRE);
            Phone.press(Phone.FIRE);
        }
        assertEquals(coins - price, ModeSelectTest.number("coins"));
        Phone.press(Phone.FIRE);
        assertEquals(Boolean.FALSE, Phone.get("isConfirming"));
    }
}
