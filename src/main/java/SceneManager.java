/*
 * Owns the single active scene and a screen-sized background image. Paint and key events pass
 * straight to the current scene, and setScene replaces that scene by numeric id. update here does
 * nothing, so tick calls are not forwarded through this class.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SceneManager implements Scene {
    MainApp canvas;
    Scene currentScene = null;
    /**
     * Shared off-screen surface. Scenes take its Graphics, compose a frame there and copy it to
     * the Canvas.
     */
    Image background;
    boolean firstFrame = true;

    public SceneManager(MainApp canvas) {
        this.canvas = canvas;
        try {
            background = Image.createImage(GameState.width, GameState.height);
        } catch (Exception e) {}
    }

    public final void paint(Graphics gfx) {
        if (firstFrame) {
            firstFrame = false;
        }
        if (currentScene == null) {
            return;
        }
        currentScene.paint(gfx);
    }

    public final void keyPressed(int keyCode) {
        if (currentScene == null) {
            return;
        }
        currentScene.keyPressed(keyCode);
    }

    public final void keyReleased(int keyCode) {
        if (currentScene == null) {
            return;
        }
        currentScene.keyReleased(keyCode);
    }

    public final void update() {
    }

    public final void setScene(int sceneId) {
        GameState.sound.stop();
        // Dropping the old scene before collecting lets its images be freed before the new scene's
        // constructor loads its own.
        currentScene = null;
        System.gc();
        // An unknown id leaves no active scene, and key events and paints are then ignored.
        switch (sceneId) {
            case 5:
                currentScene = new IntroScene();
                break;
            case 10:
                currentScene = new MenuScreen();
                break;
            case 15:
                currentScene = new IntroScreen();
                break;
            case 20:
                currentScene = new GameScreen();
                break;
            case 30:
                currentScene = new StageScene(0);
                break;
            case 40:
                currentScene = new StageScene(1);
                break;
            case 50:
                currentScene = new StageScene(2);
                break;
            case 60:
                currentScene = new StoryScene();
                break;
        }
        System.gc();
        firstFrame = true;
        repaint();
    }

    public final void repaint() {
        canvas.repaint(0, 0, GameState.width, GameState.height);
    }

    // Draws the width x height part of src starting at (srcX, srcY) at (destX, destY).
    public final void drawRegion(Graphics g, int destX, int destY, Image src, int srcX, int srcY, int width, int height) {
        // Clips to the destination rectangle and draws the whole image shifted by the source
        // offset. For example, srcX 21 with width 21 shows only source columns 21 to 41. The clip
        // is then reset to the full screen, not to the clip that was set before.
        g.setClip(destX, destY, width, height);
        g.drawImage(src, destX - srcX, destY - srcY, 0);
        g.setClip(0, 0, GameState.width, GameState.height);
    }
}
