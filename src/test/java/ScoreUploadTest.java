import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreUploadTest {

    /**
     * A won match offers its score (capped at 200) for upload on screen 59; FIRE uploads it, the
     * client signs in first (nobody has yet), and screen 88 reports success; a later ranking from
     * the main menu lists the score under the nickname.
     */
    @Test
    public void uploadAfterMatchShowsSuccessAndRanks() throws Exception {
        CommunityTest.toMainMenu();
        // The tutorial (entry 6) is the match reached by keys alone.
        CommunityTest.choose(6);
        for (int i = 0; i < 30 && Phone.screen() != 10; i++) {
            Phone.press(Phone.FIRE);
        }
        assertEquals(10, ModeSelectTest.settle());
        // Winning a match against the computer is not feasible by keys: the test sets the
        // player's score and makes the engine's own end-of-match call on a win.
        ((GameScene) Phone.get("engine")).firstScore = 250;
        Phone.canvas().onWin();
        assertEquals(59, Phone.screen());
        assertEquals(200, ((Integer) Phone.get("hitForce")).intValue());

        Phone.press(Phone.FIRE);
        CommunityTest.signIn("Ann");
        assertEquals(88, Phone.waitScreen(88, 2000));
        assertEquals(Boolean.TRUE, Phone.get("networkOk"));
        Phone.press(Phone.FIRE);
        assertEquals(11, Phone.waitScreen(11, 1000));

        // From the win screen the way back to the title runs through the story screens (the
        // match flow's job): the test returns by the code's own loader for the title.
        Phone.canvas().loadTitleImages2();
        CommunityTest.waitMenu();
        CommunityTest.choose(4);
        CommunityTest.awaitRanking();
        String[][] table = (String[][]) Phone.get("rankTable");
        assertEquals("200", table[1][1]);
        assertEquals("Ann", table[1][2]);
        assertEquals("\u6682\u65e0\u6570\u636e", table[2][1]);
    }
}
