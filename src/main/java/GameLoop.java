/**
 * Runs on a thread started by its constructor, sleeping GameState.tickDelay milliseconds and then
 * updating the renderer's current scene, until an exception ends it.
 */
public final class GameLoop implements Runnable
{
  Thread thread;
  
  public GameLoop()
  {
    thread = new Thread(this);
    thread.start();
  }
  
  public final void run()
  {
    try
    {
      while(true)
      {
        Thread.sleep(GameState.tickDelay);
        if(GameState.renderer.currentScene != null)
        {
          GameState.renderer.currentScene.update();
        }
        Thread.yield();
      }
    }
    catch(Exception e)
    {
    }
  }

}
