public final class Settings
{
  String saveFile = "/hbsave.dat";
  String optionsFile = "/hbopt.dat";
  String localFile = "/hblocal.dat";

  public final void saveProgress(int sceneIdx, int[] counters, int[] maxCounters, int[] xData, int zoneType, int charType)
  {
    try
    {
      // Record layout is eight 4-byte big-endian ints, in the order readInt slots 0 to 7 expect.
      // The method's parameters are not written.
      RecordWriter rw = new RecordWriter(localFile, true);
      rw.writeInt(GameState.levelStart);
      // Elapsed is split into three ints by powers of 100, e.g. 123456 gives 12, 34, 56;
      // loadProgress rebuilds 12*10000+34*100+56.
      int remTime = GameState.elapsed/10000;
      int rem = GameState.elapsed%10000;
      rw.writeInt(remTime);
      rw.writeInt(rem/100);
      rw.writeInt(rem%100);
      rw.writeInt(GameState.counters[0]);
      rw.writeInt(GameState.counters[1]);
      rw.writeInt(GameState.counters[2]);
      rw.writeInt(GameState.moves);
      rw.close();
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
  }
  
  public final boolean loadProgress()
  {
    try
    {
      RecordReader rr = new RecordReader(localFile);
      int size = rr.getSize();
      // A short record makes readInt throw, which also returns false.
      if(size < 1)
      {
        rr.close();
        return false;
      }
      byte[] b = new byte[size];
      rr.readRecords(b);
      rr.close();
      GameState.levelStart = readInt(b, 0);
      int minutes = readInt(b, 1);
      int seconds = readInt(b, 2);
      int millis = readInt(b, 3);
      GameState.elapsed = minutes * 10000 + seconds * 100 + millis;
      GameState.counters[0] = readInt(b, 4);
      GameState.counters[1] = readInt(b, 5);
      GameState.counters[2] = readInt(b, 6);
      GameState.moves = readInt(b, 7);
      return true;
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
    return false;
  }
  
  public final void saveScores()
  {
    // Stored values only grow: each becomes the larger of itself and the current run.
    if(GameState.progress < GameState.levelStart)
    {
      GameState.progress = GameState.levelStart;
    }
    if(GameState.lives < GameState.elapsed)
    {
      GameState.lives = GameState.elapsed;
    }
    try
    {
      RecordWriter rw = new RecordWriter(saveFile, true);
      rw.writeInt(GameState.progress);
      int remTime = GameState.lives/10000;
      int rem = GameState.lives%10000;
      rw.writeInt(remTime);
      rw.writeInt(rem/100);
      rw.writeInt(rem%100);
      rw.close();
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
  }

  public final void loadScores()
  {
    // Zeroed first so a failed read leaves zeros. An empty record returns early, so levelStart and
    // elapsed are then left unchanged.
    GameState.progress = 0;
    GameState.lives = 0;
    try
    {
      RecordReader rr = new RecordReader(saveFile);
      int size = rr.getSize();
      if(size < 1)
      {
        rr.close();
        return;
      }
      byte[] b = new byte[size];
      rr.readRecords(b);
      rr.close();
      GameState.progress = readInt(b, 0);
      int minutes = readInt(b, 1);
      int seconds = readInt(b, 2);
      int millis = readInt(b, 3);
      GameState.lives = minutes * 10000 + seconds * 100 + millis;
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
    GameState.levelStart = GameState.progress;    
    GameState.elapsed = GameState.lives;    
  }

  public final void saveOptions()
  {
    try
    {
      RecordWriter rw = new RecordWriter(optionsFile, true);
      rw.writeInt(GameState.phase);
      rw.writeInt(GameState.keyState);
      rw.writeInt(GameState.keyDelay);
      rw.close();
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
  }
  
  public final void loadOptions()
  {
    // Defaults hold if the store is missing, and are written back when reading throws.
    GameState.phase = 140;
    GameState.keyState = 1;
    GameState.keyDelay = 1;
    try
    {
      RecordReader rr = new RecordReader(optionsFile);
      int size = rr.getSize();
      if(size == -1)
      {
        return;
      }
      byte[] b = new byte[size];
      rr.readRecords(b);
      rr.close();
      GameState.phase = readInt(b, 0);
      // The byte cast keeps only the low 8 bits.
      GameState.keyState = (byte)readInt(b, 1);
      GameState.keyDelay = (byte)readInt(b, 2);
    }
    catch(Exception e)
    {
      saveOptions();
      System.out.println("ee");
    }
  }

  // Reads the big-endian int stored at slot pos (4 bytes per slot)
  final int readInt(byte[] b, int pos)
  {
    // Masks stop sign extension from the signed bytes; slot 2 reads bytes 8 to 11.
    int i = ((b[pos*4] << 24) & 0xFF000000) + ((b[pos*4+1] << 16) & 0x00FF0000) + ((b[pos*4+2] << 8) & 0x0000FF00) + (b[pos*4+3] & 0x000000FF); 
    return i;
  }

}
