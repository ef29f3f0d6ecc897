import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.app.Headless;

/**
 * Starts DuiAdventure once per test JVM in MicroEmulator headless and plays it through its canvas,
 * as the phone's keypad would.
 */
abstract class MidletHarness {
    static boolean started = false;

    @Before
    public void startMidletBeforeEachTest() {
        startMidlet();
    }

    static synchronized void startMidlet() {
        if (!started) {
            started = true;
            Headless.main(new String[] {
                "--device", "device/device.xml", "--rms", "memory", "--appclassloader", "system", "DuiAdventure"});
            waitFor("the title scene", () -> GameState.renderer != null && scene() instanceof IntroScene);
        }
    }

    static Scene scene() {
        return GameState.renderer.currentScene;
    }

    static int action(int gameAction) {
        return GameState.renderer.canvas.getKeyCode(gameAction);
    }

    static void press(int keyCode) {
        GameState.renderer.canvas.keyPressed(keyCode);
        GameState.renderer.canvas.keyReleased(keyCode);
    }

    static void pressOk() {
        press(action(Canvas.FIRE));
    }

    /** Polls until the condition holds, failing after ten seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens a fresh main menu: at start-up by OK once the title sequence has ended. */
    static MenuScreen openMainMenu() {
        if (scene() instanceof IntroScene) {
            waitFor("the end of the title sequence", () -> ((IntroScene) scene()).state == 11);
            pressOk();
        } else {
            GameState.renderer.setScene(10);
        }
        waitFor("the main menu", () -> scene() instanceof MenuScreen);
        return (MenuScreen) scene();
    }

    /** Builds the stage of the given level as the game does, skips its opening and waits for play. */
    static GameScreen playStage(int level) {
        GameState.level = level;
        GameState.renderer.setScene(20);
        return waitForPlay();
    }

    static GameScreen waitForPlay() {
        waitFor("a stage", () -> scene() instanceof GameScreen);
        GameScreen stage = (GameScreen) scene();
        waitFor("the stage's opening", () -> stage.state == 3001 || stage.state == 1 || stage.state == 3);
        if (stage.state == 3001) {
            press(Canvas.KEY_NUM0);
        }
        waitFor("play", () -> stage.state == 10);
        return stage;
    }

    /** Checks that the bottom bar's three counter glyphs, at y 176 to 184, are on the 176x208 screen. */
    static void assertCountersShown() throws Exception {
        assertEquals(208, GameState.height);
        int[] digit = new int[1];
        int[] pixel = new int[1];
        Image.createImage("/res/numberBig.png").getRGB(digit, 0, 1, 0, 0, 1, 1);
        for (int pos = 0; pos < 3; pos++) {
            GameState.renderer.background.getRGB(pixel, 0, 1, 76 + 44 * pos, 183, 1, 1);
            assertEquals("counter " + pos, digit[0] & 0xffffff, pixel[0] & 0xffffff);
        }
    }

    /** Counts the life tokens baked into the stage's back buffer, right to left from x 162. */
    static int lifeTokens(GameScreen stage) throws Exception {
        int[] token = new int[1];
        int[] pixel = new int[1];
        Image.createImage("/res/hbLifeToken.png").getRGB(token, 0, 1, 0, 0, 1, 1);
        int count = 0;
        for (int life = 1; life < 10; life++) {
            stage.backBuffer.getRGB(pixel, 0, 1, 172 - life * 10 + 4, 6, 1, 1);
            if ((pixel[0] & 0xffffff) == (token[0] & 0xffffff)) {
                count++;
            }
        }
        return count;
    }
}
