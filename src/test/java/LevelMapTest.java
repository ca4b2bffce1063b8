import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Story mode's level map (screen 115): the match it enters, and a won story match advancing and
 * saving the level. Every test starts from the game menu (106); the helpers are
 * ModeSelectTest's.
 */
public class LevelMapTest {

    @BeforeClass
    public static void start() throws Exception {
        ModeSelectTest.toGameMenu();
    }

    /**
     * Job 3: story mode opens the map at level 1 (cameraY 0), whose confirm enters the match;
     * won, the result screen's key brings the map back one level on, and that level is saved:
     * after a new game is begun and left, continue restores it.
     */
    @Test
    public void storyWinAdvancesAndSavesLevel() throws Exception {
        // level 1, whatever the other test left
        Phone.set("cameraY", new Integer(0));
        ModeSelectTest.toModeMenu();
        Phone.press(Phone.FIRE);
        assertEquals(115, ModeSelectTest.settle());
        ModeSelectTest.paint();
        Phone.press(Phone.FIRE);
        assertEquals(10, ModeSelectTest.settle());
        win();
        Phone.press(Phone.FIRE);
        assertEquals(115, ModeSelectTest.settle());
        assertEquals(1, Phone.get("cameraY"));
        ModeSelectTest.paint();

        // map -> modes -> game menu -> its exit screen 9 -> main menu
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(110, ModeSelectTest.settle());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(106, ModeSelectTest.settle());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(9, Phone.screen());
        Phone.press(Phone.LEFT_SOFT);
        mainMenu();
        Phone.press(Phone.FIRE);
        assertEquals(100, ModeSelectTest.settle());
        assertEquals(0, Phone.get("cameraY"));
        Phone.press(Phone.RIGHT_SOFT);
        mainMenu();
        Phone.press(Phone.RIGHT);
        assertEquals(1, Phone.get("menuIndex"));
        Phone.press(Phone.FIRE);
        assertEquals(106, ModeSelectTest.settle());
        assertEquals(1, Phone.get("cameraY"));
    }

    /**
     * Winning the last story match (level 45) marks the story won (state 1) and saves that in
     * "storyWin"; the result screen then pages the champion text and returns to the game menu,
     * and the map, finished, offers no match: its confirm pages its closing line and leaves for
     * the modes.
     */
    @Test
    public void lastStoryWinSavesStoryWin() throws Exception {
        // 44 story wins, a whole match each, lead here: the level is set instead.
        Phone.set("cameraY", new Integer(44));
        ModeSelectTest.toModeMenu();
        Phone.press(Phone.FIRE);
        assertEquals(115, ModeSelectTest.settle());
        Phone.press(Phone.FIRE);
        assertEquals(10, ModeSelectTest.settle());
        win();
        assertEquals(1, ModeSelectTest.number("state"));
        RecordStore store = RecordStore.openRecordStore("storyWin", false);
        assertEquals(1, store.getRecord(1)[0]);
        store.closeRecordStore();
        ModeSelectTest.pressWhile(11, Phone.FIRE);
        assertEquals(106, ModeSelectTest.settle());

        ModeSelectTest.toModeMenu();
        Phone.press(Phone.FIRE);
        assertEquals(115, ModeSelectTest.settle());
        ModeSelectTest.pressWhile(115, Phone.FIRE);
        assertEquals(110, ModeSelectTest.settle());
        // an unfinished story again for the other test
        Phone.set("state", new Byte((byte) 0));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(106, ModeSelectTest.settle());
    }

    /**
     * Ends the match as the engine does when player one has won: the balls decide that only
     * after a whole match, so player one is marked the winner and the engine's own end-of-match
     * event (10) runs. The score upload offered first (screen 59) is declined, which shows the
     * result screen (11).
     */
    private static void win() throws Exception {
        Object engine = Phone.get("engine");
        Field players = GameScene.class.getDeclaredField("players");
        players.setAccessible(true);
        Field chosen = Player.class.getDeclaredField("chosen");
        chosen.setAccessible(true);
        chosen.setBoolean(((Object[]) players.get(engine))[0], true);
        Method event = GameScene.class.getDeclaredMethod("handleEvent", new Class[] {byte.class, byte.class});
        event.setAccessible(true);
        event.invoke(engine, new Object[] {new Byte((byte) 10), new Byte((byte) 8)});
        assertEquals(59, Phone.waitScreen(59, 3000));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(11, Phone.screen());
    }

    /** Waits for the main menu (5) and its slide-in, during which it takes no keys. */
    private static void mainMenu() throws Exception {
        assertEquals(5, Phone.waitScreen(5, 5000));
        for (int i = 0; i < 100 && !Phone.get("bounceX3").equals(Phone.get("bounceTargetY")); i++) {
            Thread.sleep(50);
        }
    }
}
