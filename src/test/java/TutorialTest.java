import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The tutorial match offered on the first visit to play: its tips appear at the steps the engine
 * shows them (the flashing target, the keys, the spin panel, the power bar, a good shot, the
 * end), and when both balls are down it ends in the mode list with the tutorial done.
 */
public class TutorialTest {

    private static String tip() throws Exception {
        StringBuffer text = new StringBuffer();
        String[] lines = (String[]) Phone.get("tutorialLines");
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i]);
        }
        return text.toString();
    }

    /** The engine's tip step: 0 while no tip is on show. */
    private static int selection(GameScene g) throws Exception {
        java.lang.reflect.Field f = GameScene.class.getDeclaredField("selection");
        f.setAccessible(true);
        return f.getByte(g);
    }

    /** Waits briefly for the tip to be on show: the engine sets its text after its state. */
    static void assertTip(String start) throws Exception {
        for (int i = 0; i < 40 && !tip().startsWith(start); i++) {
            Thread.sleep(50);
        }
        assertTrue(tip(), tip().startsWith(start));
    }

    /** Pages the tip on show with confirm until the next one (or none) is on show. */
    static void pageTip(GameScene g) throws Exception {
        String shown = tip();
        for (int i = 0; i < 10 && selection(g) > 0 && tip().equals(shown); i++) {
            Phone.press(Phone.FIRE);
        }
    }

    /**
     * The tutorial's balls stand in front of the two top corner pockets, and the aim starts
     * straight up; turning it by held keys is timed by frames, so the test puts the cue ball
     * straight below the ball to pot instead.
     */
    static void cueBelow(GameScene g, int ball) {
        g.balls[0].setPosition(g.balls[ball].screenX, 90);
    }

    /** Shoots once the running meter passes 30, and waits for the balls to stop. */
    static void shootAtMeter30(GameScene g) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (g.ballCount < 30 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Phone.press(Phone.FIRE);
        end = System.currentTimeMillis() + 8000;
        while (g.state == 7 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        while (g.state != 7 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
    }

    @Test
    public void tipsShowAtTheirStepsAndTheLastPotEndsTheTutorial() throws Exception {
        // The first visit to play offers the tutorial, and confirm takes it: its introduction
        // on the mode screen, paged through, starts the tutorial match.
        ModeSelectTest.toGameMenu();
        Phone.press(Phone.FIRE, 2);
        assertEquals(110, ModeSelectTest.settle());
        for (int i = 0; i < 12 && Phone.screen() == 110; i++) {
            Phone.press(Phone.FIRE);
        }
        assertEquals(10, ModeSelectTest.settle());
        GameScene g = (GameScene) Phone.get("engine");
        assertEquals(-10, g.mode);

        assertTip("看到桌子上闪光的球");
        pageTip(g);
        assertTip("*键可以查看球的号码");
        pageTip(g);
        assertEquals(0, selection(g));

        Phone.press(Phone.FIRE);
        assertTip("这里是调整击球角度的");
        pageTip(g);
        Phone.press(Phone.FIRE);
        assertTip("这里是力度条");
        pageTip(g);

        cueBelow(g, 1);
        shootAtMeter30(g);
        assertFalse(g.balls[1].onTable);
        assertTip("好球！");
        pageTip(g);

        cueBelow(g, 2);
        Phone.press(Phone.FIRE, 2);
        shootAtMeter30(g);
        assertFalse(g.balls[2].onTable);
        assertTip("打的不错啊！");
        for (int i = 0; i < 10 && Phone.screen() == 10; i++) {
            Phone.press(Phone.FIRE);
        }
        assertEquals(110, ModeSelectTest.settle());
        assertEquals(2, ((Number) Phone.get("aiLevel")).intValue());
    }
}
