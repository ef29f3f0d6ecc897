/*
 * Runs the title sequence from start-up, where OK is ignored until state 11, then opens the menu
 * and checks that setScene(0) leaves no scene and that paint still runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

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
        // Id 0 names no scene, so currentScene becomes null.
        GameState.renderer.setScene(0);
        assertNull("an unknown id leaves no scene", scene());
        GameState.renderer.canvas.paint(Image.createImage(176, 208).getGraphics());
    }
}
