import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts DuiAdventure once per test JVM in MicroEmulator headless and plays it through its canvas,
 * as the phone's keypad would.
 */
abstract class MidletHarness {
    static boolean started = false;

    static synchronized void startMidlet() {
        if (!started) {
            started = true;
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DuiAdventure"});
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

    /** Runs the title sequence to its end and opens the main menu with OK. */
    static MenuScreen openMainMenu() {
        startMidlet();
        if (!(scene() instanceof MenuScreen)) {
            GameState.renderer.setScene(5);
            waitFor("the end of the title sequence", () -> ((IntroScene) scene()).state == 11);
            pressOk();
        }
        waitFor("the main menu", () -> scene() instanceof MenuScreen);
        return (MenuScreen) scene();
    }
}
