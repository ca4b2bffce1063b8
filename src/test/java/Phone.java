import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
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

    /**
     * Presses and releases a key, held 150 ms at least. Each step waits until the event has reached
     * the canvas and the game loop has ended the frame that took it, since a handler's clearKeys
     * drops a press that lands while its frame still runs, as on a slow phone.
     */
    public static void press(int key) throws Exception {
        display().keyPressed(key);
        Thread.sleep(150);
        untilFrameEnds();
        display().keyReleased(key);
        Thread.sleep(150);
        untilFrameEnds();
    }

    public static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /**
     * Waits, 3 s at most, for the events queued so far, the loop's latch of the keys and the
     * loop's sleep after that frame.
     */
    static void untilFrameEnds() throws Exception {
        if (MIDletBridge.getMIDletContext(BallMIDlet.instance) == null) {
            return; // the MIDlet has ended
        }
        final boolean[] delivered = new boolean[1];
        Display.getDisplay(BallMIDlet.instance).callSerially(new Runnable() {
            public void run() {
                delivered[0] = true;
            }
        });
        Thread loop = (Thread) get("gameThread");
        long end = System.currentTimeMillis() + 3000;
        while ((!delivered[0] || ((Number) get("keyRepeat")).intValue() != 0 || !sleepsInRun(loop))
                && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    private static boolean sleepsInRun(Thread loop) {
        StackTraceElement[] stack = loop.getStackTrace();
        return stack.length > 1 && stack[0].getMethodName().equals("sleep")
                && stack[1].getClassName().equals("GameCanvas") && stack[1].getMethodName().equals("run");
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
