import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/**
 * The mode screen (110) and the rule screen (113) it opens: the chosen mode and rule start the
 * match the engine's code sets up for them. The navigation helpers here are shared with
 * OpponentTest, LevelMapTest and CueShopTest. Every test starts from the game menu (106).
 */
public class ModeSelectTest {

    @BeforeClass
    public static void start() throws Exception {
        toGameMenu();
    }

    /**
     * Job 1: rule 3 (snooker) picked on the rule screen, then versus mode and the one open
     * opponent (the mode menu and the roster paint as such): the match starts in versus mode
     * (engine mode 3) with that rule's table, the 22-ball rack of initStage.
     */
    @Test
    public void versusWithRuleStartsItsTable() throws Exception {
        toModeMenu();
        paint();
        pickRule(3);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertEquals(111, settle());
        paint();
        Phone.press(Phone.FIRE);
        assertEquals(10, settle());
        assertEquals(3, engine("mode"));
        assertEquals(2, engine("subMode"));
        assertEquals(22, engine("actorCount"));
        gameMenu();
    }

    /**
     * The last entry of the rule screen switches the obstacle on, and the next match places one
     * on the table (startGame loads its images and puts it inside the table).
     */
    @Test
    public void obstacleEntryPutsObstacleOnTable() throws Exception {
        toModeMenu();
        boolean before = ((Boolean) Phone.get("bonusActive")).booleanValue();
        pickRule(4);
        assertEquals(Boolean.valueOf(!before), Phone.get("bonusActive"));
        if (before) {
            pickRule(4);
        }
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertEquals(111, settle());
        Phone.press(Phone.FIRE);
        assertEquals(10, settle());
        assertNotNull(Phone.get("bonusImages"));
        int x = ((Number) Phone.get("bonusX")).intValue();
        int y = ((Number) Phone.get("bonusY")).intValue();
        assertTrue(x >= 71 && x < 164 && y >= 14 && y < 206);
        gameMenu();
    }

    /**
     * A table follows one with fewer balls: after nine-ball (10 balls), sixteen-ball is racked
     * whole, every ball with its image (the ball images are loaded before the rule's count is
     * known).
     */
    @Test
    public void biggerRackFollowsSmallerOne() throws Exception {
        toModeMenu();
        pickRule(0);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertEquals(111, settle());
        Phone.press(Phone.FIRE);
        assertEquals(10, settle());
        assertEquals(10, engine("actorCount"));
        gameMenu();

        toModeMenu();
        pickRule(1);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIRE);
        assertEquals(111, settle());
        Phone.press(Phone.FIRE);
        assertEquals(10, settle());
        assertEquals(16, engine("actorCount"));
        Ball[] balls = (Ball[]) engine("balls");
        for (int i = 0; i < 16; i++) {
            assertNotNull(balls[i].image);
        }
        gameMenu();
    }

    /**
     * Shahu (rule 2) builds its sixteen balls whatever the table before it: versus shahu after a
     * nine-ball match (10 balls) reaches play.
     */
    @Test
    public void versusShahuFollowsNineBall() throws Exception {
        for (int rule = 0; rule <= 2; rule += 2) {
            toModeMenu();
            pickRule(rule);
            Phone.press(Phone.DOWN, 2);
            Phone.press(Phone.FIRE);
            assertEquals(111, settle());
            Phone.press(Phone.FIRE);
            assertEquals(10, settle());
            if (rule == 0) {
                assertEquals(10, engine("actorCount"));
                gameMenu();
            }
        }
        VersusTest.untilAiming((GameScene) Phone.get("engine"));
        assertEquals(16, ((Ball[]) engine("balls")).length);
        gameMenu();
    }

    /**
     * A free shahu match (rule 2, engine mode 1) is over once both sides have sent all their
     * balls. The player shoots by keys, the rolling ball is made the last of both sides, and
     * every paint from then on, the result screen's included, draws without an exception.
     */
    @Test
    public void finishedShahuPaintsItsResult() throws Exception {
        toModeMenu();
        pickRule(2);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(111, settle());
        Phone.press(Phone.FIRE);
        assertEquals(112, settle());
        Phone.press(Phone.FIRE);
        assertEquals(10, settle());
        GameScene g = (GameScene) Phone.get("engine");
        assertEquals(1, g.mode);
        MatchTest.untilPlayerAims(g);
        MatchTest.shoot(g);
        // Late in the match: the ball rolling is the last of both sides.
        setEngine("ballIndex", 7);
        setEngine("baseIndex2", 7);
        long end = System.currentTimeMillis() + 20000;
        while (Phone.screen() == 10 && System.currentTimeMillis() < end) {
            paint();
        }
        assertEquals(59, Phone.screen());
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.screen() == 11 || Phone.screen() == 12);
        paint();
        gameMenu();
    }

    /**
     * On the rule screen (113, from entry 3 of the mode menu): moves to entry i, confirms it and
     * returns to the mode menu with the left soft key, the key this screen goes back with.
     */
    private static void pickRule(int i) throws Exception {
        Phone.press(Phone.DOWN, 3 - ((Number) Phone.get("selectedIndex")).intValue());
        Phone.press(Phone.FIRE);
        assertEquals(113, settle());
        Phone.press(Phone.DOWN, i - ((Number) Phone.get("animTick")).intValue());
        Phone.press(Phone.FIRE);
        if (i < 4) {
            assertEquals(i, Phone.get("choiceIndex"));
        }
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(110, settle());
    }

    /**
     * From BallMIDlet's start to the game menu (106): new game, the activation bought with the
     * test's paid SMS (one message per confirm, the dialog waiting 3 s after each), the avatar
     * editor confirmed as it stands.
     */
    static void toGameMenu() throws Exception {
        Phone.start();
        Connection.paid = true;
        assertEquals(3, Phone.waitScreen(3, 8000));
        Phone.press(Phone.FIRE);
        Phone.waitScreen(5, 15000);
        // the main menu takes keys once it has slid in
        pressWhile(5, Phone.FIRE);
        assertEquals(100, settle());
        long end = System.currentTimeMillis() + 30000;
        while (Phone.screen() == 100 && System.currentTimeMillis() < end) {
            if (!Boolean.TRUE.equals(Phone.get("exitRequested")) || number("chosenIndex") == 0 || number("chosenType") == 10) {
                Phone.press(Phone.LEFT_SOFT);
            } else {
                Thread.sleep(100);
            }
        }
        assertTrue(((ShopData) Phone.get("bonusStage")).isUnlocked());
        assertEquals(101, settle());
        pressWhile(101, Phone.LEFT_SOFT);
        assertEquals(106, settle());
    }

    /**
     * From the game menu (106) to the mode menu (110). The first visit asks for the tutorial,
     * and back declines it.
     */
    static void toModeMenu() throws Exception {
        assertEquals(106, Phone.screen());
        Phone.press(Phone.FIRE);
        if (number("aiLevel") == 1) {
            Phone.press(Phone.RIGHT_SOFT);
        }
        assertEquals(110, settle());
    }

    /**
     * Back to the game menu (106) from a match (through the pause menu's last entry), a result
     * screen, the score upload (declined) or the menus of this job.
     */
    static void gameMenu() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (settle() != 106 && System.currentTimeMillis() < end) {
            switch (Phone.screen()) {
                case 8:
                    Phone.press(Phone.UP);
                    Phone.press(Phone.FIRE);
                    break;
                case 19:
                case 113:
                    Phone.press(Phone.LEFT_SOFT);
                    break;
                case 11:
                case 12:
                    Phone.press(Phone.FIRE);
                    break;
                default:
                    Phone.press(Phone.RIGHT_SOFT);
                    break;
            }
        }
        assertEquals(106, Phone.screen());
    }

    static void pressWhile(int screen, int key) throws Exception {
        for (int i = 0; i < 20 && Phone.screen() == screen; i++) {
            Phone.press(key);
        }
    }

    /**
     * Waits out the staged loader (screen 99) and, on the table (10), the end of the loop pass
     * that set it (restartGame sets 10 before the engine's start), and returns the screen reached.
     */
    static int settle() throws Exception {
        for (int i = 0; i < 200 && Phone.screen() == 99; i++) {
            Thread.sleep(50);
        }
        if (Phone.screen() == 10) {
            Phone.untilFrameEnds();
        }
        return Phone.screen();
    }

    /** Paints the screen on show into an off-screen image: the painter of the screen id runs whole. */
    static void paint() throws Exception {
        Phone.canvas().paint(Image.createImage(240, 320).getGraphics());
    }

    private static void setEngine(String name, int value) throws Exception {
        Field f = GameScene.class.getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(Phone.get("engine"), value);
    }

    static int number(String field) throws Exception {
        return ((Number) Phone.get(field)).intValue();
    }

    /** A field of the canvas's engine (GameScene), numbers as int. */
    static Object engine(String name) throws Exception {
        Field f = GameScene.class.getDeclaredField(name);
        f.setAccessible(true);
        Object value = f.get(Phone.get("engine"));
        return value instanceof Number ? (Object) new Integer(((Number) value).intValue()) : value;
    }
}
