import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RankingTest {

    /**
     * Main menu entry 4 asks for the weekly ranking: screen 87 shows "connecting"; with nobody
     * signed in the answer leaves the sign-in prompt, whose FIRE signs in; the next tab (2002)
     * asks again and, with nothing uploaded, the ten rows keep their placeholder text.
     */
    @Test
    public void rankingSignsInThenFillsTable() throws Exception {
        CommunityTest.toMainMenu();
        CommunityTest.choose(4);
        assertTrue(sawConnecting());
        assertEquals(2005, ((Integer) Phone.get("highlight")).intValue());
        CommunityTest.awaitRanking();
        assertEquals(Boolean.FALSE, Phone.get("loggedIn"));

        Phone.press(Phone.FIRE);
        CommunityTest.signIn("Ann");
        assertEquals(87, Phone.screen());
        CommunityTest.tap(Phone.RIGHT);
        assertTrue(sawConnecting());
        assertEquals(2002, ((Integer) Phone.get("highlight")).intValue());
        CommunityTest.awaitRanking();
        assertEquals(Boolean.TRUE, Phone.get("loggedIn"));
        String[][] table = (String[][]) Phone.get("rankTable");
        for (int row = 1; row <= 10; row++) {
            assertEquals("" + row, table[row][0]);
            assertEquals("\u6682\u65e0\u6570\u636e", table[row][1]);
            assertNull(table[row][2]);
        }
    }

    /** Whether screen 87 shows "connecting" within a second of the request (the answer ends it). */
    private static boolean sawConnecting() throws Exception {
        for (int i = 0; i < 200; i++) {
            if (Phone.screen() == 87 && Boolean.TRUE.equals(Phone.get("connecting"))) {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }
}
