import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The end of a shahu match, run straight on the engine (GameScene) as EngineRulesTest runs its
 * rules. The match's end also moves the canvas on show to its result, so this stands in a class of
 * its own.
 */
public class ShahuResultTest {

    @BeforeClass
    public static void startOnMainMenu() throws Exception {
        EngineRulesTest.startOnMainMenu();
    }

    /**
     * Versus shahu (mode 3, sub-mode 0), all seven balls of each side thrown: player one's last
     * ball stopped on the spot, then player two's last ball knocked it away and stayed nearer.
     * Player two wins.
     */
    @Test
    public void theBallNearestTheSpotOnceAllAreThrownWins() throws Exception {
        GameScene g = new GameScene(Phone.canvas());
        g.loadBallImages();
        g.mode = 3;
        g.subMode = 0;
        g.startGame();
        g.updateImage();
        GameScene.currentPlayer = g.players[0];
        GameScene.otherPlayer = g.players[1];
        for (int i = 1; i < 15; i++) {
            g.balls[i].setPosition(80 + i * 5, 200);
        }
        g.balls[7].setPosition(117, 55);
        set(g, "ballIndex", 7);
        set(g, "baseIndex2", 6);
        g.state = 8;
        g.updateGame();

        g.balls[7].setPosition(117, 150);
        g.balls[14].setPosition(117, 60);
        set(g, "baseIndex2", 7);
        set(g, "turn", 1);
        g.state = 8;
        g.updateGame();
        assertTrue(g.players[1].chosen);
        assertFalse(g.players[0].chosen);
    }

    private static void set(GameScene g, String name, int value) throws Exception {
        Field f = GameScene.class.getDeclaredField(name);
        f.setAccessible(true);
        if (f.getType() == byte.class) {
            f.setByte(g, (byte) value);
        } else {
            f.setInt(g, value);
        }
    }
}
