/*
 * Opens the in-game menu of a level 2 stage with '*', picks entry 6 and waits for the MIDlet to
 * end.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class InGameExitTest extends MidletHarness {

    @Test
    public void exitInTheInGameMenuEndsTheMidlet() {
        GameScreen stage = playStage(2);
        press('*');
        press(Canvas.KEY_NUM6);
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != MainApp.adventure);
        // The stage is still in its menu state.
        assertEquals(999, stage.state);
    }
}
