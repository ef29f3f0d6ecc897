/*
 * Starts runs from the level picker, whose open groups follow GameState.bestLevel, through a
 * group's cutscene, and checks Continue with and without a saved run. openPicker sets the best
 * stage, opens the picker with OK and waits for state 100, from which the picker takes keys.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NewGameTest extends MidletHarness {

    static IntroScreen openPicker(int bestStage) {
        GameState.bestLevel = bestStage;
        openMainMenu();
        pressOk();
        waitFor("the level picker", () -> scene() instanceof IntroScreen);
        IntroScreen picker = (IntroScreen) scene();
        waitFor("the picker to take keys", () -> picker.state == 100);
        return picker;
    }

    @Test
    public void pickerOpensOnlyTheGroupsTheBestStageAllowsAndOkStartsARun() {
        IntroScreen picker = openPicker(0);
        // With best stage 0, neither RIGHT nor 8 moves the cursor off group 0.
        press(action(Canvas.RIGHT));
        press(Canvas.KEY_NUM8);
        assertEquals("only the first group is open", 0, picker.selection);

        picker = openPicker(30);
        press(action(Canvas.RIGHT));
        assertEquals(1, picker.selection);
        press(action(Canvas.DOWN));
        assertEquals(2, picker.selection);
        // Best stage 30 opens groups 1 and 2; 4 would pick the fourth group, locked below stage
        // 37.
        press(Canvas.KEY_NUM4);
        assertEquals("the fourth group is locked below stage 37", 2, picker.selection);

        // OK must reset these leftover run values: group 2 starts at level 25 with score 0,
        // counters 0 and 3 lives.
        GameState.score = 99;
        GameState.counters = new int[] {1, 2, 3};
        GameState.lives = 0;
        pressOk();
        waitFor("the group's cutscene", () -> scene() instanceof StoryScene);
        assertEquals(25, GameState.level);
        assertEquals(0, GameState.score);
        assertArrayEquals(new int[] {0, 0, 0}, GameState.counters);
        assertEquals(3, GameState.lives);
    }

    @Test
    public void cutsceneCaptionsAdvanceOkPagesForwardAndPoundGoesToTheStage() throws Exception {
        openPicker(0);
        // 5 starts the first group, at level 1.
        press(Canvas.KEY_NUM5);
        waitFor("the opening cutscene", () -> scene() instanceof StoryScene);
        StoryScene story = (StoryScene) scene();
        assertEquals(1, GameState.level);
        // sceneState 11 shows the first caption alone; OK and 5 each page on, from 11 to 13 to 16.
        waitFor("the first caption by itself", () -> story.sceneState == 11);
        pressOk();
        assertEquals("OK pages to the next band", 13, story.sceneState);
        press(Canvas.KEY_NUM5);
        assertEquals(16, story.sceneState);
        // Pound skips to the stage, which then shows three life tokens.
        press(Canvas.KEY_POUND);
        GameScreen stage = waitForPlay();
        assertEquals(1, GameState.level);
        assertEquals("a new run shows three lives", 3, lifeTokens(stage));
    }

    @Test
    public void continueOpensThePickerWithoutASaveAndTheSavedRunAfterOne() {
        openMainMenu();
        press(Canvas.KEY_NUM2);
        waitFor("the level picker", () -> scene() instanceof IntroScreen);

        GameState.score = 1234;
        GameState.counters = new int[] {1, 2, 3};
        GameState.lives = 2;
        GameScreen stage = playStage(4);
        // In-game menu entry 4 saves the run; state 997 shows the success message.
        press('*');
        press(Canvas.KEY_NUM4);
        waitFor("Saving Success!!", () -> stage.state == 997);

        // Overwritten fields prove that Continue, entry 1, restores level 4 and the rest of the
        // run from the save.
        GameState.level = 1;
        GameState.score = 0;
        GameState.counters = new int[3];
        GameState.lives = 3;
        MenuScreen menu = openMainMenu();
        menu.selection = 1;
        pressOk();
        assertTrue(scene() instanceof GameScreen);
        assertEquals(4, GameState.level);
        assertEquals(1234, GameState.score);
        assertArrayEquals(new int[] {1, 2, 3}, GameState.counters);
        assertEquals(2, GameState.lives);
    }
}
