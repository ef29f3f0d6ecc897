/*
 * Fires the canvas's exit command straight through commandAction, as a soft key would, and polls
 * MicroEmulator's bridge until the game MIDlet is no longer current.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitCommandTest extends MidletHarness {

    @Test
    public void theExitCommandEndsTheMidlet() {
        assertEquals(MainApp.adventure, MIDletBridge.getCurrentMIDlet());
        MainApp canvas = GameState.renderer.canvas;
        canvas.commandAction(canvas.exitCommand, canvas);
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != MainApp.adventure);
    }
}
