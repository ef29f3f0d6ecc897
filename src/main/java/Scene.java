/*
 * Callbacks each screen implements for drawing, key input and timed updates.
 */
import javax.microedition.lcdui.Graphics;

public interface Scene {
    void paint(Graphics graphics);
    void keyPressed(int keyCode);
    void keyReleased(int keyCode);
    void update();
}
