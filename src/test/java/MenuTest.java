import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The start (logo, title, main menu) and the main menu's entries that stay in the MIDlet: game
 * center, settings, help, about and tutorial. Every test starts and ends on the main menu, with no
 * saved profile (continue, exit and the pause menu have their own classes).
 */
public class MenuTest {

    private static boolean logoShown;
    private static boolean titleShown;
    private static Object[] logos;
    private static final Vector messages = new Vector();

    @BeforeClass
    public static void startToMenu() throws Exception {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
        Phone.start();
        logoShown = Phone.screen() == 1;
        logos = (Object[]) Phone.get("effectImages");
        titleShown = Phone.waitScreen(3, 8000) == 3;
        Phone.press(Phone.FIRE);
        waitMenu();
    }

    /** Job 1: the config's start mode shows the two logos of /logo.pak, then the title leads to the ten-entry menu. */
    @Test
    public void startShowsLogoTitleAndMainMenu() throws Exception {
        assertTrue(logoShown);
        assertEquals(2, logos.length);
        assertNotNull(logos[0]);
        assertNotNull(logos[1]);
        assertTrue(titleShown);
        assertEquals(5, Phone.screen());
        assertEquals(10, ((String[]) Phone.get("mainMenuItems")).length);
        Object[] labels = (Object[]) Phone.get("menuLabelImages");
        for (int i = 0; i < 10; i++) {
            assertNotNull(labels[i]);
        }
    }

    /** The cursor wraps both ways, and continue (1) is stepped over while no profile is saved. */
    @Test
    public void cursorWrapsAndSkipsContinueWithoutProfile() throws Exception {
        assertEquals(0, menuIndex());
        Phone.press(Phone.RIGHT);
        assertEquals(2, menuIndex());
        Phone.press(Phone.LEFT);
        assertEquals(0, menuIndex());
        Phone.press(Phone.LEFT);
        assertEquals(9, menuIndex());
        Phone.press(Phone.RIGHT);
        assertEquals(0, menuIndex());
    }

    /** Job 3: game center hands the JAD's GameCenterUrl to the phone and stays on the menu. */
    @Test
    public void gameCenterOpensUrlFromJad() throws Exception {
        select(2);
        for (int i = 0; i < 40 && !seen("http://localhost:8080/gamecenter"); i++) {
            Thread.sleep(50);
        }
        assertTrue(seen("http://localhost:8080/gamecenter"));
        assertEquals(5, Phone.screen());
        backToFirst();
    }

    /** Job 4: music plays at its level and stops at 0; the effects level is kept beside it. */
    @Test
    public void settingsSetMusicAndEffectsLevels() throws Exception {
        select(5);
        assertEquals(15, Phone.waitScreen(15, 3000));
        Phone.press(Phone.LEFT, 11);
        Phone.press(Phone.RIGHT, 3);
        assertEquals(30, Phone.get("bulkValue"));
        assertEquals(Player.STARTED, ((Player) Phone.get("bgmPlayer")).getState());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT, 11);
        Phone.press(Phone.RIGHT, 2);
        assertEquals(20, Phone.get("elapsedTime"));
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(5, Phone.waitScreen(5, 3000));
        waitMenu();
        select(5);
        assertEquals(15, Phone.waitScreen(15, 3000));
        assertEquals(30, Phone.get("bulkValue"));
        assertEquals(20, Phone.get("elapsedTime"));
        Phone.press(Phone.LEFT, 3);
        assertEquals(0, Phone.get("bulkValue"));
        assertEquals(Boolean.FALSE, Phone.get("bgmPlaying"));
        assertNull(Phone.get("bgmPlayer"));
        Phone.press(Phone.FIRE);
        assertEquals(5, Phone.waitScreen(5, 3000));
        waitMenu();
        backToFirst();
    }

    /**
     * Both levels stay within 0..100 in steps of 10, and an effect plays at the effects level and
     * not at all at 0. (This machine has no sound device, so the effect player is a recorder.)
     */
    @Test
    public void levelsStayInBoundsAndEffectsUseTheirLevel() throws Exception {
        select(5);
        assertEquals(15, Phone.waitScreen(15, 3000));
        Phone.press(Phone.LEFT, 11);
        assertEquals(0, Phone.get("bulkValue"));
        Phone.press(Phone.RIGHT, 12);
        assertEquals(100, Phone.get("bulkValue"));
        Phone.press(Phone.UP);
        Phone.press(Phone.RIGHT, 12);
        assertEquals(100, Phone.get("elapsedTime"));
        Phone.press(Phone.LEFT, 7);
        assertEquals(30, Phone.get("elapsedTime"));

        Vector calls = new Vector();
        setStatic("cueShootPlayer", recorder(calls));
        GameCanvas.playSound(GameCanvas.elapsedTime, 1);
        assertTrue(calls.contains("setLevel 30"));
        assertTrue(calls.contains("start"));
        calls.removeAllElements();
        Phone.press(Phone.LEFT, 4);
        assertEquals(0, Phone.get("elapsedTime"));
        GameCanvas.playSound(GameCanvas.elapsedTime, 1);
        assertFalse(calls.contains("start"));

        Phone.press(Phone.LEFT_SOFT);
        waitMenu();
        backToFirst();
    }

    /** Job 5: help pages left and right with wrap, scrolls, and back returns to the menu. */
    @Test
    public void helpPagesScrollsAndReturns() throws Exception {
        select(7);
        assertEquals(16, Phone.waitScreen(16, 3000));
        String[] first = (String[]) Phone.get("pageLines");
        Phone.press(Phone.RIGHT);
        assertEquals(1, Phone.get("pageCursor"));
        assertFalse(first[0].equals(((String[]) Phone.get("pageLines"))[0]));
        Phone.press(Phone.LEFT, 2);
        assertEquals(((String[]) Phone.get("bonusNames")).length - 1, Phone.get("pageCursor"));
        Phone.press(Phone.UP);
        assertEquals(10, Phone.get("scrollY"));
        Phone.press(Phone.RIGHT_SOFT);
        waitMenu();
        backToFirst();
    }

    /** Job 5: about shows the config's text, scrolls within its bounds, and back returns. */
    @Test
    public void aboutShowsTextScrollsAndReturns() throws Exception {
        select(8);
        assertEquals(20, Phone.waitScreen(20, 3000));
        assertTrue(((String[]) Phone.get("aboutLines")).length > 1);
        assertEquals(35, Phone.get("scrollY"));
        Phone.press(Phone.UP, 2);
        assertEquals(45, Phone.get("scrollY"));
        Phone.press(Phone.RIGHT_SOFT);
        waitMenu();
        backToFirst();
    }

    /** Job 5: the tutorial pages its text; back asks, and yes returns to the menu and stores it as seen. */
    @Test
    public void tutorialPagesAndBackReturnsToMenu() throws Exception {
        select(6);
        assertEquals(110, Phone.waitScreen(110, 3000));
        assertEquals((byte) 1, Phone.get("aiLevel"));
        Phone.press(Phone.FIRE);
        assertEquals(2, Phone.get("lineScroll"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(Boolean.TRUE, Phone.get("exitPrompt"));
        Phone.press(Phone.LEFT_SOFT);
        waitMenu();
        assertEquals(0, menuIndex());
        // the seen flag is the third byte of the tutorial record that the next start reads
        RecordStore store = RecordStore.openRecordStore("CGtime", false);
        assertEquals(2, store.getRecord(1)[2]);
        store.closeRecordStore();
    }

    /**
     * The tutorial match played to its end (both balls potted) leaves the player where its exit
     * prompt does: on the main menu with the cursor at 0, never in the game menu (106).
     */
    @Test
    public void tutorialPlayedToItsEndReturnsToMenu() throws Exception {
        select(6);
        for (int i = 0; i < 12 && Phone.waitScreen(10, 300) != 10; i++) {
            Phone.press(Phone.FIRE);
        }
        assertEquals(10, ModeSelectTest.settle());
        GameScene g = (GameScene) Phone.get("engine");
        TutorialTest.assertTip("看到桌子上闪光的球");
        TutorialTest.pageTip(g);
        TutorialTest.pageTip(g);
        Phone.press(Phone.FIRE);
        TutorialTest.pageTip(g);
        Phone.press(Phone.FIRE);
        TutorialTest.pageTip(g);
        TutorialTest.cueBelow(g, 1);
        TutorialTest.shootAtMeter30(g);
        TutorialTest.pageTip(g);
        TutorialTest.cueBelow(g, 2);
        Phone.press(Phone.FIRE, 2);
        TutorialTest.shootAtMeter30(g);
        TutorialTest.assertTip("打的不错啊！");
        for (int i = 0; i < 10 && Phone.screen() == 10; i++) {
            Phone.press(Phone.FIRE);
        }
        assertEquals(5, Phone.screen());
        assertEquals(0, menuIndex());
        // the buy menu the tutorial's end opens over the menu; back closes it
        Phone.press(Phone.RIGHT_SOFT);
        Phone.canvas().paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
        waitMenu();
    }

    private static int menuIndex() throws Exception {
        return ((Number) Phone.get("menuIndex")).intValue();
    }

    /** Moves the menu cursor forward to the entry and confirms it. */
    private static void select(int entry) throws Exception {
        for (int i = 0; i < 10 && menuIndex() != entry; i++) {
            Phone.press(Phone.RIGHT);
        }
        assertEquals(entry, menuIndex());
        Phone.press(Phone.FIRE);
    }

    private static void backToFirst() throws Exception {
        for (int i = 0; i < 10 && menuIndex() != 0; i++) {
            Phone.press(Phone.RIGHT);
        }
        assertEquals(0, menuIndex());
    }

    /** Waits for the main menu and for its entries to finish sliding in (it ignores keys until then). */
    private static void waitMenu() throws Exception {
        assertEquals(5, Phone.waitScreen(5, 8000));
        for (int i = 0; i < 100 && !Phone.get("bounceX3").equals(Phone.get("bounceTargetY")); i++) {
            Thread.sleep(50);
        }
    }

    private static boolean seen(String text) {
        for (int i = 0; i < messages.size(); i++) {
            if (((String) messages.elementAt(i)).indexOf(text) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static void setStatic(String name, Object value) throws Exception {
        java.lang.reflect.Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A Player whose volume control notes each call as "name arg". */
    private static Object recorder(final Vector calls) {
        final InvocationHandler note = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.addElement(method.getName() + (args == null ? "" : " " + args[0]));
                if (method.getName().equals("getControl")) {
                    return Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class[] {javax.microedition.media.control.VolumeControl.class}, this);
                }
                Class type = method.getReturnType();
                return type == int.class ? Integer.valueOf(0) : type == long.class ? Long.valueOf(0)
                        : type == boolean.class ? Boolean.FALSE : null;
            }
        };
        return Proxy.newProxyInstance(MenuTest.class.getClassLoader(), new Class[] {Player.class}, note);
    }
}
