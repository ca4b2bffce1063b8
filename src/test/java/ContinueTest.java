import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;

/**
 * Continue after a restart: a first run (its own JVM, as a phone runs one MIDlet at a time) leaves
 * a profile and a story state in the file record stores; this run starts on the same stores.
 */
public class ContinueTest {

    private static final String[] ARGS = {"--resizableDevice", "240", "320", "--rms", "file", "--appclassloader",
            "system", "BallMIDlet", "--propertiesjad", "BallMIDlet.jad"};

    /** Job 2: continue is offered, restores the saved profile and story state, and opens the game menu. */
    @Test
    public void continueRestoresSavedProfile() throws Exception {
        File home = new File("target", "continue-home");
        deleteAll(home);
        home.mkdirs();
        Process first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Duser.home=" + home.getAbsolutePath(),
                "-cp", System.getProperty("java.class.path"), "ContinueTest").inheritIO().start();
        assertEquals(0, first.waitFor());

        System.setProperty("java.awt.headless", "true");
        System.setProperty("user.home", home.getAbsolutePath());
        start();
        waitMenu();
        assertEquals(0, Phone.get("coins"));
        Phone.press(Phone.RIGHT);
        assertEquals(1, Phone.get("menuIndex"));
        Phone.press(Phone.FIRE);
        assertEquals(106, Phone.waitScreen(106, 5000));
        assertEquals("Ann", Phone.get("playerName"));
        assertEquals(Boolean.FALSE, Phone.get("isMale"));
        assertEquals(4321, Phone.get("coins"));
        assertEquals(3, Phone.get("hairIndex2"));
        assertEquals(1, ((Vector) Phone.get("hairList")).size());
        assertEquals((byte) 4, Phone.get("state"));
    }

    /**
     * The first run: a profile as the end of a new game writes it (saveState, then saveProgress for
     * the story state). New game itself stops at the activation purchase, which stays in force, so
     * the profile is set on the canvas and saved through the canvas's own methods.
     */
    public static void main(String[] args) throws Exception {
        start();
        waitMenu();
        GameCanvas canvas = Phone.canvas();
        Phone.set("playerName", "Ann");
        Phone.set("isMale", Boolean.FALSE);
        Phone.set("coins", Integer.valueOf(4321));
        Phone.set("hairIndex2", Integer.valueOf(3));
        ((Vector) Phone.get("hairList")).addElement(Integer.valueOf(3));
        Phone.set("state", Byte.valueOf((byte) 4));
        for (int i = 0; i < 2; i++) {
            Method save = GameCanvas.class.getDeclaredMethod(i == 0 ? "saveState" : "saveProgress");
            save.setAccessible(true);
            save.invoke(canvas);
        }
        System.exit(0);
    }

    private static void start() throws Exception {
        org.microemu.app.Headless.main(ARGS);
        for (int i = 0; i < 100 && Phone.current() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(3, Phone.waitScreen(3, 8000));
        Phone.press(Phone.FIRE);
        // from the second start on, the title asks whether to watch the intro again: no
        for (int i = 0; i < 100 && Phone.screen() != 13 && Phone.screen() != 5; i++) {
            Thread.sleep(50);
        }
        if (Phone.screen() == 13) {
            Phone.press(Phone.RIGHT_SOFT);
        }
    }

    private static void waitMenu() throws Exception {
        assertEquals(5, Phone.waitScreen(5, 8000));
        for (int i = 0; i < 100 && !Phone.get("bounceX3").equals(Phone.get("bounceTargetY")); i++) {
            Thread.sleep(50);
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }
}
