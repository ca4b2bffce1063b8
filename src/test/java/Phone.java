import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Starts BallMIDlet in MicroEmulator headless at 240x320, as the README's start does, presses keys
 * as a player would and reads the canvas's state.
 */
public final class Phone {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    public static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory",
                "--appclassloader", "system", "BallMIDlet", "--propertiesjad", "BallMIDlet.jad"});
        for (int i = 0; i < 100 && current() == null; i++) {
            Thread.sleep(50);
        }
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    public static void press(int key) throws InterruptedException {
        display().keyPressed(key);
        Thread.sleep(150);
        display().keyReleased(key);
        Thread.sleep(150);
    }

    public static void press(int key, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /** A GameCanvas field, static or of the canvas on show. */
    public static Object get(String name) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(BallMIDlet.instance == null ? null : canvas());
    }

    public static void set(String name, Object value) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(canvas(), value);
    }

    public static GameCanvas canvas() throws Exception {
        Field f = BallMIDlet.class.getDeclaredField("canvas");
        f.setAccessible(true);
        return (GameCanvas) f.get(BallMIDlet.instance);
    }

    public static int screen() throws Exception {
        return ((Number) get("screenId")).intValue();
    }

    /** Waits up to ms for the screen id, and returns the screen reached last. */
    public static int waitScreen(int id, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (screen() != id && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return screen();
    }
}
