/*
 * Plays runs past single stages: deaths, stage clears, bonus prizes and the ending, checking
 * lives, score, counters and the best stage and score that Settings reads back. Results appear on
 * a StageScene whose phase the tests wait on; setScene ids 30 and 40 open the clear and bonus
 * results directly.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RunTest extends MidletHarness {

    static StageScene waitForResult(int phase) {
        waitFor("the result screen", () -> scene() instanceof StageScene);
        StageScene result = (StageScene) scene();
        waitFor("phase " + phase, () -> result.phase == phase);
        return result;
    }

    static void walkIntoTheObstacle(GameScreen stage) {
        // keyPressed without keyReleased holds RIGHT down, so the player walks on into the
        // obstacle.
        GameState.renderer.canvas.keyPressed(action(Canvas.RIGHT));
        waitFor("the hit", () -> stage.state == 5);
        waitFor("the stage after the death", () -> scene() != stage);
    }

    @Test
    public void aDeathCostsALifeAndTheLastEndsInGameOverWhoseOkSavesTheBest() throws Exception {
        GameState.bestLevel = 0;
        GameState.bestScore = 500;
        GameState.score = 700;
        // With one life, the first death rebuilds the stage at 0 lives and the second ends the
        // run.
        GameState.lives = 1;
        GameScreen stage = playStage(2);
        assertEquals(1, lifeTokens(stage));
        walkIntoTheObstacle(stage);
        GameScreen again = waitForPlay();
        assertEquals("the stage is rebuilt with one life less", 0, GameState.lives);
        assertEquals(0, lifeTokens(again));
        assertEquals("a death leaves the best score alone", 500, GameState.bestScore);

        walkIntoTheObstacle(again);
        // Phase 102 is game over; its OK opens the menu and stores level 2 and score 700, read
        // back after zeroing the fields.
        waitForResult(102);
        pressOk();
        assertTrue(scene() instanceof MenuScreen);
        GameState.bestLevel = 0;
        GameState.bestScore = 0;
        new Settings().loadScores();
        assertEquals(2, GameState.bestLevel);
        assertEquals(700, GameState.bestScore);
    }

    @Test
    public void stageClearAddsTheObstaclePointsAndOkSavesAndOpensTheNextLevel() {
        GameState.bestLevel = 0;
        GameState.level = 4;
        GameState.score = 10;
        GameState.renderer.setScene(30);
        waitForResult(51);
        // At level 4, obstacle types 5 and 6 add 100 each: 10 + 200 = 210.
        assertEquals("types 5 and 6 are worth 100 each", 210, GameState.score);
        // OK stores 5 as the best stage and starts level 5.
        pressOk();
        waitForPlay();
        assertEquals(5, GameState.level);
        GameState.bestLevel = 0;
        new Settings().loadScores();
        assertEquals(5, GameState.bestLevel);
    }

    @Test
    public void bonusOkClaimsThePrizeUnderTheCursorThenOpensTheNextLevelOrItsCutscene() throws Exception {
        GameState.level = 6;
        GameState.counters = new int[] {0, 0, 0};
        GameState.lives = 3;
        StageScene bonus = waitForBonus();
        // OK claims the prize at statIndex and moves to phase 74; indexes 0 to 2 are the counters
        // and 3 is lives, which expected mirrors.
        pressOk();
        assertEquals(74, bonus.phase);
        int[] expected = {0, 0, 0, 3};
        expected[bonus.statIndex]++;
        assertEquals(expected[0], GameState.counters[0]);
        assertEquals(expected[1], GameState.counters[1]);
        assertEquals(expected[2], GameState.counters[2]);
        assertEquals(expected[3], GameState.lives);
        // The bottom bar still shows the counter glyphs.
        assertCountersShown();
        // A second OK leaves: after level 6 into level 7's cutscene, after level 9 straight into
        // level 10.
        pressOk();
        waitFor("the cutscene of level 7", () -> scene() instanceof StoryScene);
        assertEquals(7, GameState.level);

        GameState.level = 9;
        // With everything at 9, any prize stays capped.
        GameState.counters = new int[] {9, 9, 9};
        GameState.lives = 9;
        waitForBonus();
        pressOk();
        assertArrayEquals("items and lives stop at 9", new int[] {9, 9, 9}, GameState.counters);
        assertEquals(9, GameState.lives);
        pressOk();
        waitForPlay();
        assertEquals(10, GameState.level);
    }

    static StageScene waitForBonus() {
        GameState.renderer.setScene(40);
        StageScene bonus = waitForResult(73);
        waitFor("the prize cursor", () -> bonus.ready);
        return bonus;
    }

    @Test
    public void theEndingAfterLevelSixtyReturnsToTheMainMenu() {
        GameState.level = 60;
        waitForBonus();
        // Two OKs pass the bonus of level 60 to the ending at level 61, and four more OKs page it
        // back to the menu.
        pressOk();
        pressOk();
        waitFor("the ending", () -> scene() instanceof StoryScene);
        assertEquals(61, GameState.level);
        StoryScene ending = (StoryScene) scene();
        waitFor("the ending's first page", () -> ending.sceneState >= 1000);
        for (int page = 0; page < 4; page++) {
            pressOk();
        }
        waitFor("the main menu", () -> scene() instanceof MenuScreen);
    }
}
