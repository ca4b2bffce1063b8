import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

    /** BallMIDlet shows the canvas full screen; the sound prompt and the intro lead to the main menu. */
    @Test
    public void startReachesMainMenu() throws Exception {
        Phone.start();
        assertSame(Phone.canvas(), Phone.current());
        assertEquals(240, Phone.canvas().getWidth());
        assertEquals(320, Phone.canvas().getHeight());
        assertEquals(3, Phone.waitScreen(3, 10000));
        Phone.press(Phone.FIRE);
        assertEquals(5, Phone.waitScreen(5, 8000));
    }
}
