/*
 * MIDlet entry point: the constructor builds one MainApp canvas around this MIDlet, and each
 * startApp shows it; pause and destroy do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class DuiAdventure extends MIDlet {

    Display display = Display.getDisplay(this);
    MainApp canvas;

    public DuiAdventure() {
        canvas = new MainApp(this);
    }

    public final void startApp() {
        display.setCurrent(canvas);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean flag) {
    }
}
