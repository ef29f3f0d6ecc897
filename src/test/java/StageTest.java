/*
 * Plays single stages by keypad: moves, deaths, clearing, the three items, platform and rope, the
 * in-game menu and pause. playStageWithItems gives one of each item and three lives before
 * building the stage, and waitForLanding waits until no move is pending and no dash runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StageTest extends MidletHarness {

    static GameScreen playStageWithItems(int level) {
        GameState.counters = new int[] {1, 1, 1};
        GameState.lives = 3;
        return playStage(level);
    }

    static void waitForLanding(GameScreen stage) {
        waitFor("the landing", () -> stage.pendingMove == 0 && !stage.dashing);
    }

    @Test
    public void walkJumpAndDashMoveThePlayer() {
        GameScreen stage = playStageWithItems(1);
        // Level 1 starts the player at x 10, y 122; one RIGHT press steps 4 px.
        assertEquals(10, GameState.playerX);
        press(action(Canvas.RIGHT));
        assertEquals(14, GameState.playerX);
        press(Canvas.KEY_NUM2);
        waitFor("the jump to rise", () -> GameState.playerY < 122);
        waitForLanding(stage);
        assertEquals("a straight jump lands where it started", 14, GameState.playerX);
        assertEquals(122, GameState.playerY);
        press(action(Canvas.UP));
        waitFor("the up arrow's jump to rise", () -> GameState.playerY < 122);
        waitForLanding(stage);
        assertEquals("the up arrow jumps as 2 does", 14, GameState.playerX);
        assertEquals(122, GameState.playerY);
        // 3 jumps 32 px right, from 14 to 46; UP during it leaves pendingMove at 3.
        press(Canvas.KEY_NUM3);
        press(action(Canvas.UP));
        assertEquals("up during a jump leaves it as it is", 3, stage.pendingMove);
        waitForLanding(stage);
        assertEquals(46, GameState.playerX);
        assertEquals(122, GameState.playerY);
        // OK dashes 24 px, from 46 to 70; UP meanwhile adds no jump.
        pressOk();
        press(action(Canvas.UP));
        assertEquals("up during a dash does not jump", 0, stage.pendingMove);
        waitForLanding(stage);
        assertEquals("a dash covers 24 px", 70, GameState.playerX);
        assertEquals(122, GameState.playerY);
        assertEquals(10, stage.state);
    }

    @Test
    public void anObstacleHitOrTheTimerRunningOutKills() {
        GameScreen stage = playStageWithItems(1);
        // Held RIGHT walks the player into the obstacle near x 84.
        GameState.renderer.canvas.keyPressed(action(Canvas.RIGHT));
        waitFor("the hit", () -> stage.state == 5);
        assertTrue("hit at the obstacle at x 84", GameState.playerX > 70 && GameState.playerX < 96);

        GameScreen waiting = playStageWithItems(1);
        // With 2 left, the time runs out before the idle player moves from x 10.
        waiting.timeLeft = 2;
        waitFor("the time to run out", () -> waiting.state == 5);
        assertEquals(10, GameState.playerX);
    }

    @Test
    public void reachingTheRightEdgeClearsTheStageAddingTheTimeLeft() {
        GameScreen stage = playStageWithItems(1);
        GameState.score = 100;
        // Three 32 px jumps take the player from 10 to 106, past the obstacle.
        press(Canvas.KEY_NUM3);
        waitForLanding(stage);
        press(Canvas.KEY_NUM3);
        waitForLanding(stage);
        press(Canvas.KEY_NUM3);
        waitForLanding(stage);
        assertEquals("over the obstacle", 106, GameState.playerX);
        // Held RIGHT then reaches x 166 and clears the stage; the score ends at 100 + timeLeft +
        // 1, with timeLeft read after the clear.
        GameState.renderer.canvas.keyPressed(action(Canvas.RIGHT));
        waitFor("the stage-clear screen", () -> scene() instanceof StageScene);
        assertEquals(166, GameState.playerX);
        assertEquals(100 + stage.timeLeft + 1, GameState.score);
    }

    @Test
    public void bigBearMakesThePondAndItsRideHarmless() {
        GameScreen stage = playStageWithItems(8);
        // 7 uses item 0 on level 8; held RIGHT must then reach the clear screen, not a death.
        press(Canvas.KEY_NUM7);
        waitFor("the item", () -> stage.itemActive);
        assertEquals(0, GameState.counters[0]);
        GameState.renderer.canvas.keyPressed(action(Canvas.RIGHT));
        waitFor("the end of the walk", () -> scene() instanceof StageScene || stage.state == 5);
        assertTrue("walked across the pond", scene() instanceof StageScene);
    }

    @Test
    public void superJumpCarriesThePlayerRight() throws Exception {
        GameScreen stage = playStageWithItems(1);
        // 8 uses item 1: the super jump, state 112, lands at x 164.
        press(Canvas.KEY_NUM8);
        assertCountersShown();
        waitFor("the super jump", () -> stage.state == 112);
        waitFor("the landing", () -> stage.state == 10);
        assertEquals(0, GameState.counters[1]);
        assertEquals(164, GameState.playerX);
        assertEquals(122, GameState.playerY);
    }

    @Test
    public void duiPunchKnocksMovingObstaclesOffTheStage() {
        GameScreen stage = playStageWithItems(6);
        // 9 uses item 2: after the punch, state 121, two type 1 obstacles remain; with no punch
        // left, 9 does nothing.
        press(Canvas.KEY_NUM9);
        waitFor("the punch", () -> stage.state == 121);
        waitFor("the punch to end", () -> stage.state == 10);
        assertEquals(0, GameState.counters[2]);
        assertEquals(2, stage.obstacleCount);
        assertEquals(1, stage.obstacleTypes[0]);
        assertEquals(1, stage.obstacleTypes[1]);
        press(Canvas.KEY_NUM9);
        assertEquals("no punch left", 10, stage.state);
    }

    @Test
    public void thePlayerRidesThePlatformAndHangsOnTheRopeAndGetsOffEach() {
        GameScreen stage = playStageWithItems(8);
        // Moving the player 8 px into obstacle 1 boards the platform: state 30, y 115.
        GameState.playerX = stage.obstacleX[1] + 8;
        waitFor("the ride", () -> stage.state == 30);
        assertEquals(115, GameState.playerY);
        int boarded = GameState.playerX;
        waitFor("the platform to carry the player", () -> GameState.playerX != boarded);
        // 3 jumps off, through state 32, back to play.
        press(Canvas.KEY_NUM3);
        assertEquals(32, stage.state);
        waitFor("the jump off", () -> stage.state != 32);
        assertEquals(10, stage.state);

        GameScreen rope = playStageWithItems(21);
        // On level 21, y 100 over obstacle 1 catches the rope, state 20; 0 drops from it.
        GameState.playerY = 100;
        GameState.playerX = rope.obstacleX[1];
        waitFor("the hang", () -> rope.state == 20);
        int hung = GameState.playerX;
        waitFor("the swing to carry the player", () -> GameState.playerX != hung);
        press(Canvas.KEY_NUM0);
        waitFor("the drop", () -> rope.state != 20 && rope.state != 22);
        assertEquals(10, rope.state);
    }

    @Test
    public void inGameMenuResumesShowsKeysSetsVolumeSavesAndConfirmsTheWayBack() {
        GameScreen stage = playStageWithItems(2);
        // '*' opens the menu, state 999; OK resumes, and 2 opens the keys page, 10000, which
        // returns on OK.
        press('*');
        assertEquals(999, stage.state);
        pressOk();
        assertEquals("resume", 10, stage.state);
        press('*');
        press(Canvas.KEY_NUM2);
        assertEquals(10000, stage.state);
        pressOk();
        assertEquals(999, stage.state);
        GameState.volume = 3;
        // 3 sets the volume, here from 3 to 0; 4 saves, and 0 leaves the success message, 997.
        press(Canvas.KEY_NUM3);
        assertEquals(0, GameState.volume);
        press(Canvas.KEY_NUM4);
        waitFor("Saving Success!!", () -> stage.state == 997);
        press(Canvas.KEY_NUM0);
        assertEquals(999, stage.state);
        // 5 asks to leave, state 998; 2 stays in the menu, while 1 goes to the main menu.
        press(Canvas.KEY_NUM5);
        assertEquals(998, stage.state);
        press(Canvas.KEY_NUM2);
        assertEquals("any other key stays", 999, stage.state);
        press(Canvas.KEY_NUM5);
        press(Canvas.KEY_NUM1);
        assertTrue(scene() instanceof MenuScreen);
    }

    @Test
    public void poundPausesAndResumes() {
        GameScreen stage = playStageWithItems(2);
        // Pause, state 10001, ignores RIGHT; a second pound resumes.
        press(Canvas.KEY_POUND);
        assertEquals(10001, stage.state);
        press(action(Canvas.RIGHT));
        assertEquals("keys are ignored while paused", 10, GameState.playerX);
        press(Canvas.KEY_POUND);
        assertEquals(10, stage.state);
    }
}
