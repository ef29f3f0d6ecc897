import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends MidletHarness {

    @Test
    public void titleSequenceRunsToItsEndAndOkOpensTheMainMenu() {
        IntroScene title = (IntroScene) scene();
        pressOk();
        assertTrue("OK before the sequence ends is ignored", scene() == title);
        waitFor("the end of the title sequence", () -> title.state == 11);
        pressOk();
        waitFor("the main menu", () -> scene() instanceof MenuScreen);
        assertEquals(10, ((MenuScreen) scene()).state);
    }
}
