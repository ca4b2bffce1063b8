import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The profile in the "isman" store. A first run in its own JVM (a phone runs one MIDlet at a time)
 * creates a character on file record stores; this JVM then starts BallMIDlet again on the same
 * stores.
 */
public class ProfileTest {

    private static final String[] ARGS = {"--resizableDevice", "240", "320", "--rms", "file", "--appclassloader",
            "system", "BallMIDlet", "--propertiesjad", "BallMIDlet.jad"};

    /** Every field saveState writes, in its order. */
    private static final String[] FIELDS = {"playerName", "isMale", "coins", "hairIndex2", "hairSlot", "earringIndex",
            "accessoryIndex", "bagIndex", "extraIndex", "accessoryStyle", "faceIndex", "eyesIndex", "hairIndex",
            "mouthIndex", "browIndex", "equippedIndex", "cameraY", "hairList", "balls", "accessoryItems", "beltsList",
            "accessoryIds", "bagIds", "bagItems", "ownedItems", "digitValues", "choiceIndex", "cameraX"};

    /** The profile the first run ended with. */
    private static String firstRun;

    @BeforeClass
    public static void restart() throws Exception {
        File home = new File("target", "profile-home");
        deleteAll(home);
        home.mkdirs();
        Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Duser.home=" + home.getAbsolutePath(),
                "-cp", System.getProperty("java.class.path"), "ProfileTest").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(first.getInputStream(), "UTF-8"));
        StringBuffer all = new StringBuffer();
        for (String line = out.readLine(); line != null; line = out.readLine()) {
            all.append(line).append('\n');
            if (line.startsWith("PROFILE ")) {
                firstRun = line.substring(8);
            }
        }
        assertEquals(all.toString(), 0, first.waitFor());

        System.setProperty("user.home", home.getAbsolutePath());
        start();
    }

    /**
     * Job 5: after a restart, continue restores the character the first run made by keys (name,
     * gender, features, the editor's hair) with the rest of the profile, and opens the game menu.
     */
    @Test
    public void continueShowsSameCharacter() throws Exception {
        NewGameTest.toMainMenu();
        Phone.press(Phone.RIGHT);
        assertEquals(1, Phone.get("menuIndex"));
        Phone.press(Phone.FIRE);
        assertEquals(106, NewGameTest.settle());
        assertEquals(firstRun, profile());
        assertEquals("Amy", Phone.get("playerName"));
        assertEquals(Boolean.FALSE, Phone.get("isMale"));
        assertEquals(1, Phone.get("browIndex"));
        assertEquals(3, Phone.get("eyesIndex"));
    }

    /**
     * saveState and loadState keep every field in the same layout; lists the canvas still holds
     * (a continue after a new game in one session) are replaced, not appended to.
     */
    @Test
    public void saveAndLoadKeepEveryField() throws Exception {
        byte[] kept = RecordStorage.access(true, null, "isman");
        try {
            Phone.set("playerName", "Zed");
            Phone.set("isMale", Boolean.FALSE);
            for (int i = 2; i < FIELDS.length; i++) {
                Object value = Phone.get(FIELDS[i]);
                if (value instanceof Vector) {
                    ((Vector) value).removeAllElements();
                    ((Vector) value).addElement(new Integer(i));
                    ((Vector) value).addElement(new Integer(i + 20));
                } else if (value instanceof int[]) {
                    for (int j = 0; j < ((int[]) value).length; j++) {
                        ((int[]) value)[j] = i + j;
                    }
                } else {
                    Phone.set(FIELDS[i], new Integer(i + 1));
                }
            }
            String saved = profile();
            call("saveState");

            Phone.set("playerName", "");
            Phone.set("isMale", Boolean.TRUE);
            for (int i = 2; i < FIELDS.length; i++) {
                Object value = Phone.get(FIELDS[i]);
                if (value instanceof int[]) {
                    ((int[]) value)[0] = 0;
                } else if (!(value instanceof Vector)) {
                    Phone.set(FIELDS[i], new Integer(0));
                }
            }
            call("loadState");
            assertEquals(saved, profile());
        } finally {
            RecordStorage.access(false, kept, "isman");
        }
    }

    /** The first run: a new game made by keys, ended on the game menu, then the profile printed. */
    public static void main(String[] args) throws Exception {
        start();
        NewGameTest.newGame();
        Phone.press(Phone.FIRE);
        Form form = (Form) Phone.current();
        ((TextField) form.get(0)).setString("Amy");
        Phone.display().commandAction((Command) Phone.get("okCommand"), form);
        Thread.sleep(200);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT);
        NewGameTest.confirmCharacter();
        assertEquals(101, Phone.screen());
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT, 3);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(106, NewGameTest.settle());
        assertTrue(RecordStorage.access(true, null, "isman") != null);
        System.out.println("PROFILE " + profile());
        System.exit(0);
    }

    /** Starts BallMIDlet on file record stores under user.home and goes to the main menu. */
    private static void start() throws Exception {
        org.microemu.app.Headless.main(ARGS);
        for (int i = 0; i < 100 && Phone.current() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(3, Phone.waitScreen(3, 8000));
        NewGameTest.toMainMenu();
    }

    private static String profile() throws Exception {
        StringBuffer profile = new StringBuffer();
        for (int i = 0; i < FIELDS.length; i++) {
            Object value = Phone.get(FIELDS[i]);
            if (value instanceof int[]) {
                StringBuffer values = new StringBuffer();
                for (int j = 0; j < ((int[]) value).length; j++) {
                    values.append(((int[]) value)[j]).append(',');
                }
                value = values;
            }
            profile.append(FIELDS[i]).append('=').append(value).append(' ');
        }
        return profile.toString();
    }

    private static void call(String method) throws Exception {
        Method m = GameCanvas.class.getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(Phone.canvas());
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }
}
