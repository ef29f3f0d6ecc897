/*
 * Serves as the game's canvas. The constructor fills the shared GameState and opens scene 5. After
 * that, keys and painting go to GameState.renderer, and visibility changes set GameState.paused.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class MainApp extends Canvas implements CommandListener
{
  /**
   * Set by the constructor; commandAction calls notifyDestroyed on it.
   */
  static DuiAdventure adventure;
  Command exitCommand;
  
  public MainApp(DuiAdventure adventure)
  {
    exitCommand = new Command("Exit", Command.OK, 1);
   
    // Options must be loaded before the loop starts, since the loop sleeps for GameState.tickDelay
    // milliseconds.
    MainApp.adventure = adventure;
    GameState.volume = 1;
    GameState.keyDelay = 1;
    GameState.width = getWidth();
    GameState.height = getHeight();
    GameState.settings = new Settings();
    GameState.settings.loadScores();
    GameState.settings.loadOptions();
    // loadScores copied the best level and score into level and score, so both are reset to zero
    // here.
    GameState.level = 0;
    GameState.score = 0;
    GameState.renderer = new SceneManager(this);
    // The tick thread starts before setScene runs; until then it skips any tick where currentScene
    // is null.
    new GameLoop();
    GameState.sound = new SoundPlayer(6);
    GameState.renderer.setScene(5);
    addCommand(exitCommand);
    setCommandListener(this);
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    if(command == exitCommand)
    {
      adventure.notifyDestroyed();
    }
  }
  
  public final void keyPressed(int keyCode)
  {
    GameState.renderer.keyPressed(keyCode);
  }
  
  public final void keyReleased(int keyCode)
  {
    GameState.renderer.keyReleased(keyCode);
  }
  
  public final void paint(Graphics g)
  {
    GameState.renderer.paint(g);
  }
  
  protected final void showNotify()
  {
    GameState.paused = false;
  }
  
  protected final void hideNotify()
  {
    GameState.paused = true;
  }

  public final int toGameAction(int keyCode)
  {
    return getGameAction(keyCode);
  }
  
}
