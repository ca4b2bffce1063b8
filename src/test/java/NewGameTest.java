import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/**
 * New game: character creation (screen 100) and the avatar editor (screen 101). The navigation
 * helpers below are shared with ClothesShopTest and ProfileTest.
 */
public class NewGameTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        toMainMenu();
    }

    /**
     * Job 1: new game gives 200 coins and opens screen 100; fire there opens the name form, whose
     * OK returns the typed name to the canvas; down moves to the gender row, where left/right
     * toggle the gender; confirm (past the activation purchase, bought with the test's paid SMS)
     * moves on to the avatar editor.
     */
    @Test
    public void createsCharacter() throws Exception {
        newGame();
        assertEquals(200, Phone.get("coins"));
        Phone.press(Phone.FIRE);
        Form form = (Form) Phone.current();
        ((TextField) form.get(0)).setString("Tom");
        command("okCommand", form);
        assertSame(Phone.canvas(), Phone.current());
        assertEquals("Tom", Phone.get("playerName"));

        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT);
        assertEquals(Boolean.FALSE, Phone.get("isMale"));
        Phone.press(Phone.RIGHT);
        assertEquals(Boolean.TRUE, Phone.get("isMale"));
        Phone.press(Phone.LEFT);
        confirmCharacter();
        assertEquals(101, Phone.screen());
        assertEquals("Tom", Phone.get("playerName"));
        assertEquals(Boolean.FALSE, Phone.get("isMale"));
    }

    /**
     * The name form stays open for an empty name and for one over three characters; cancel
     * returns to the canvas with the name unchanged; fire on the gender row opens no form.
     */
    @Test
    public void nameFormKeepsOnlyShortNames() throws Exception {
        newGame();
        Phone.press(Phone.FIRE);
        Form form = (Form) Phone.current();
        command("okCommand", form);
        assertSame(form, Phone.current());
        ((TextField) form.get(0)).setString("Anna");
        command("okCommand", form);
        assertSame(form, Phone.current());
        command("cancelCommand", form);
        assertSame(Phone.canvas(), Phone.current());
        assertEquals("\u73a9\u5bb6", Phone.get("playerName"));

        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertSame(Phone.canvas(), Phone.current());
    }

    /**
     * Job 2: left/right pick one of the five groups (face, brows, eyes, nose, mouth); fire
     * switches to cycling the group's choices, where the face carousel keeps the previewed
     * neighbours either side; the two-press confirm saves the choice and opens the game menu.
     */
    @Test
    public void editsAndRecordsFeatures() throws Exception {
        toEditor(true);
        assertEquals(Boolean.TRUE, Phone.get("dirty"));
        Phone.press(Phone.RIGHT);
        assertEquals(1, Phone.get("activeGroup"));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT, 2);
        assertEquals(2, Phone.get("browIndex"));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT);
        assertEquals(0, Phone.get("activeGroup"));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT);
        assertEquals(9, Phone.get("faceIndex"));
        int[] carousel = (int[]) Phone.get("angles");
        assertEquals(8, carousel[0]);
        assertEquals(0, carousel[2]);

        Phone.press(Phone.LEFT_SOFT);
        assertEquals(Boolean.TRUE, Phone.get("confirming"));
        assertEquals(101, Phone.screen());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(106, settle());
        assertTrue(((Vector) Phone.get("hairList")).contains(new Integer(10)));
        int[] saved = savedInts();
        assertEquals(9, saved[8]);
        assertEquals(2, saved[12]);
    }

    /**
     * The editor's wrap rules: groups wrap over five, eyes over ten choices, the mouth over five;
     * back while confirming only cancels the confirm, back again returns to screen 100.
     */
    @Test
    public void editorWrapsAndCancels() throws Exception {
        toEditor(true);
        Phone.press(Phone.LEFT);
        assertEquals(4, Phone.get("activeGroup"));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT);
        assertEquals(4, Phone.get("mouthIndex"));
        Phone.press(Phone.RIGHT);
        assertEquals(0, Phone.get("mouthIndex"));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT, 2);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT);
        assertEquals(2, Phone.get("activeGroup"));
        assertEquals(9, Phone.get("eyesIndex"));

        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(Boolean.FALSE, Phone.get("confirming"));
        assertEquals(101, Phone.screen());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(100, settle());
    }

    /** The main menu with its slide finished, from the start prompts or any new-game screen. */
    static void toMainMenu() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (Phone.screen() != 5 && System.currentTimeMillis() < end) {
            int screen = Phone.screen();
            if (screen == 3) {
                Phone.press(Phone.FIRE);
            } else if (screen == 9) {
                Phone.press(Phone.LEFT_SOFT);
            } else if (screen == 13 || screen >= 100 && screen <= 107) {
                Phone.press(Phone.RIGHT_SOFT);
            } else {
                Thread.sleep(100);
            }
        }
        assertEquals(5, Phone.screen());
        for (int i = 0; i < 100 && !Phone.get("bounceX3").equals(Phone.get("bounceTargetY")); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Main menu, new game: screen 100 with a fresh profile, the name row highlighted (a new game
     * keeps the row the last one left highlighted).
     */
    static void newGame() throws Exception {
        toMainMenu();
        for (int i = 0; i < 10 && ((Number) Phone.get("menuIndex")).intValue() != 0; i++) {
            Phone.press(Phone.LEFT);
        }
        Phone.press(Phone.FIRE);
        assertEquals(100, settle());
        if (Boolean.FALSE.equals(Phone.get("inputEnabled"))) {
            Phone.press(Phone.UP);
        }
    }

    /** A new game confirmed on screen 100 as a boy or a girl: the avatar editor, screen 101. */
    static void toEditor(boolean male) throws Exception {
        newGame();
        if (!male) {
            Phone.press(Phone.DOWN);
            Phone.press(Phone.LEFT);
        }
        assertEquals(Boolean.valueOf(male), Phone.get("isMale"));
        confirmCharacter();
        assertEquals(101, Phone.screen());
    }

    /** The editor confirmed as it stands: the game menu, screen 106. */
    static void toGameMenu(boolean male) throws Exception {
        toEditor(male);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(106, settle());
    }

    /**
     * Confirm on screen 100. The activation purchase stays in force: the first time, confirm
     * opens its dialog, and the activation is bought there with the test's paid SMS (one message
     * per confirm, the dialog waiting 3 s after each).
     */
    static void confirmCharacter() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        if (Boolean.TRUE.equals(Phone.get("exitRequested"))) {
            Connection.paid = true;
            ShopData activation = (ShopData) Phone.get("bonusStage");
            for (int i = 0; i < 10 && !activation.isUnlocked(); i++) {
                waitFor("chosenIndex", new Integer(0), 5000);
                int sent = activation.sentCount;
                Phone.press(Phone.LEFT_SOFT);
                for (int j = 0; j < 30 && activation.sentCount == sent; j++) {
                    Thread.sleep(50);
                }
            }
            assertTrue(activation.isUnlocked());
            waitFor("chosenType", new Byte((byte) 10), 5000);
            pressUntil(Phone.LEFT_SOFT, "exitRequested", Boolean.FALSE);
            Phone.press(Phone.LEFT_SOFT);
        }
        settle();
    }

    /**
     * Presses the key until the field holds the value, at most three times, each time waiting up
     * to 1.5 s: a press that lands while a pass ending in clearKeys runs (the dialogs' passes after
     * loading or sending) is dropped by the program.
     */
    static void pressUntil(int key, String field, Object value) throws Exception {
        for (int i = 0; i < 3 && !value.equals(Phone.get(field)); i++) {
            Phone.press(key);
            waitFor(field, value, 1500);
        }
        assertEquals(value, Phone.get(field));
    }

    static void waitFor(String field, Object value, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!value.equals(Phone.get(field)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** Waits out the staged loader (screen 99) and returns the screen reached. */
    static int settle() throws Exception {
        for (int i = 0; i < 200 && Phone.screen() == 99; i++) {
            Thread.sleep(50);
        }
        return Phone.screen();
    }

    /**
     * The ints after name and gender in the saved "isman" record, in its order: coins; the item
     * worn in shop categories 0, 1, 4, 3, 5, 6 and 2 (hairIndex2, hairSlot, earringIndex,
     * accessoryIndex, bagIndex, extraIndex, accessoryStyle); face, eyes, nose, mouth and brows.
     */
    static int[] savedInts() throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(RecordStorage.access(true, null, "isman")));
        in.readUTF();
        in.readBoolean();
        int[] saved = new int[13];
        for (int i = 0; i < saved.length; i++) {
            saved[i] = in.readInt();
        }
        return saved;
    }

    private static void command(String name, Form form) throws Exception {
        Phone.display().commandAction((Command) Phone.get(name), form);
        Thread.sleep(200);
    }
}
