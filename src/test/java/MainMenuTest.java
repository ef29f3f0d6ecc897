/*
 * Drives the main menu with key codes: the cursor wrapping over four entries, digit shortcuts, the
 * volume and speed rows of Settings, and the six wrapping Help pages. All tests share the one
 * running MIDlet and the static GameState, so the settings test sets tickDelay back to 140 at its
 * end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MainMenuTest extends MidletHarness {

    @Test
    public void cursorWrapsOverTheFourEntriesAndOkOrDigitsActOnThem() {
        MenuScreen menu = openMainMenu();
        // UP from entry 0 wraps to 3, and DOWN from 3 wraps back to 0.
        press(action(Canvas.UP));
        assertEquals(3, menu.selection);
        press(action(Canvas.DOWN));
        assertEquals(0, menu.selection);
        press(action(Canvas.DOWN));
        press(action(Canvas.DOWN));
        assertEquals(2, menu.selection);
        // Entry 2 is Settings; digit 3 there picks its third row, which leaves it.
        pressOk();
        assertEquals("OK on Settings", 20, menu.state);
        press(Canvas.KEY_NUM3);
        assertEquals("the third settings row leaves", 10, menu.state);
        press(Canvas.KEY_NUM4);
        assertEquals("4 opens Help", 30, menu.state);
        // Leaving Help puts the cursor on Help's own entry, 3.
        pressOk();
        assertEquals(10, menu.state);
        assertEquals(3, menu.selection);
        press(Canvas.KEY_NUM3);
        assertEquals("3 opens Settings", 20, menu.state);
        press(Canvas.KEY_NUM3);
        press(Canvas.KEY_NUM1);
        waitFor("the level picker from 1", () -> scene() instanceof IntroScreen);
    }

    @Test
    public void settingsChangeVolumeAndSpeedAreSavedOnLeavingAndReadAtTheNextStart() {
        MenuScreen menu = openMainMenu();
        GameState.volume = 1;
        GameState.tickDelay = 140;
        press(Canvas.KEY_NUM3);
        press(action(Canvas.RIGHT));
        press(action(Canvas.RIGHT));
        assertEquals(3, GameState.volume);
        press(action(Canvas.RIGHT));
        assertEquals("volume wraps from 3 to 0", 0, GameState.volume);
        press(action(Canvas.LEFT));
        assertEquals("and back from 0 to 3", 3, GameState.volume);
        press(action(Canvas.DOWN));
        // RIGHT steps the speed down by 32, wrapping 140 to 204; LEFT steps it up, wrapping 204 to
        // 140.
        press(action(Canvas.RIGHT));
        assertEquals("speed wraps from 140 to 204", 204, GameState.tickDelay);
        press(action(Canvas.RIGHT));
        assertEquals(172, GameState.tickDelay);
        press(action(Canvas.LEFT));
        press(action(Canvas.LEFT));
        assertEquals("and from 204 to 140", 140, GameState.tickDelay);
        press(action(Canvas.LEFT));
        assertEquals(172, GameState.tickDelay);
        press(action(Canvas.DOWN));
        pressOk();
        assertEquals(10, menu.state);

        // Zeroed fields show that loadOptions reads back what leaving Settings stored.
        GameState.volume = 0;
        GameState.tickDelay = 0;
        new Settings().loadOptions();
        assertEquals(3, GameState.volume);
        assertEquals(172, GameState.tickDelay);
        GameState.tickDelay = 140;
    }

    @Test
    public void helpHasSixPagesThatWrapBothWaysAndOkReturns() {
        MenuScreen menu = openMainMenu();
        press(Canvas.KEY_NUM4);
        assertEquals(30, menu.state);
        // LEFT from the first page wraps to the sixth, state 35 with pageIndex 5; 6 goes forward
        // and wraps back to 30.
        press(action(Canvas.LEFT));
        assertEquals(35, menu.state);
        assertEquals(5, menu.pageIndex);
        press(Canvas.KEY_NUM6);
        assertEquals(30, menu.state);
        for (int page = 1; page < 6; page++) {
            press(action(Canvas.RIGHT));
        }
        assertEquals(35, menu.state);
        assertEquals(5, menu.pageIndex);
        // 4 pages back one, and OK returns to the menu with pageIndex reset to 0.
        press(Canvas.KEY_NUM4);
        assertEquals(34, menu.state);
        pressOk();
        assertEquals(10, menu.state);
        assertEquals(0, menu.pageIndex);
        assertTrue(scene() == menu);
    }
}
