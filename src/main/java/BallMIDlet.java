/*
 * The MIDlet that the phone's runtime starts. It publishes itself and its display in the statics
 * the canvas reads (the community client takes the display as its second argument, appId), then
 * shows the canvas and starts its thread. quit() ends the application.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class BallMIDlet extends MIDlet {

    public static BallMIDlet instance;
    public static Display display;
    public static Display appId;
    private GameCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            instance = this;
            display = appId = Display.getDisplay(this);
            canvas = new GameCanvas(this);
            display.setCurrent(canvas);
            canvas.startThread();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
