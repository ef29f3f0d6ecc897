/**
 * Saves progress, best scores and options as records of ints written through RecordWriter, and
 * reads them back as raw bytes that readInt decodes by slot. Each save and its matching load use
 * the same slot order. loadScores and loadOptions set defaults before reading, and errors are
 * printed rather than passed on.
 */
public final class Settings
{
  String saveFile = "/hbsave.dat";
  String optionsFile = "/hbopt.dat";
  String localFile = "/hblocal.dat";

  /**
   * Writes eight slots: level, the score as three base-100 parts, three counters and lives.
   */
  public final void saveProgress(int sceneIdx, int[] counters, int[] maxCounters, int[] xData, int zoneType, int charType)
  {
    try
    {
      RecordWriter rw = new RecordWriter(localFile, true);
      rw.writeInt(GameState.level);
      // The score is split into three ints by powers of 100, e.g. 123456 gives 12, 34, 56;
      // loadProgress rebuilds 12*10000+34*100+56.
      int high = GameState.score/10000;
      int rest = GameState.score%10000;
      rw.writeInt(high);
      rw.writeInt(rest/100);
      rw.writeInt(rest%100);
      rw.writeInt(GameState.counters[0]);
      rw.writeInt(GameState.counters[1]);
      rw.writeInt(GameState.counters[2]);
      rw.writeInt(GameState.lives);
      rw.close();
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
  }
  
  /**
   * Returns true only after all eight slots are decoded. An empty record returns false, and so
   * does any exception, such as a record under 32 bytes; fields decoded before the failure keep
   * their new values.
   */
  public final boolean loadProgress()
  {
    try
    {
      RecordReader rr = new RecordReader(localFile);
      int size = rr.getSize();
      if(size < 1)
      {
        rr.close();
        return false;
      }
      byte[] b = new byte[size];
      rr.readRecords(b);
      rr.close();
      GameState.level = readInt(b, 0);
      int high = readInt(b, 1);
      int middle = readInt(b, 2);
      int low = readInt(b, 3);
      GameState.score = high * 10000 + middle * 100 + low;
      GameState.counters[0] = readInt(b, 4);
      GameState.counters[1] = readInt(b, 5);
      GameState.counters[2] = readInt(b, 6);
      GameState.lives = readInt(b, 7);
      return true;
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
    return false;
  }
  
  /**
   * Raises the bests to the current level and score when those are higher, then writes four slots;
   * e.g. 98765 is stored as 9, 87, 65.
   */
  public final void saveScores()
  {
    if(GameState.bestLevel < GameState.level)
    {
      GameState.bestLevel = GameState.level;
    }
    if(GameState.bestScore < GameState.score)
    {
      GameState.bestScore = GameState.score;
    }
    try
    {
      RecordWriter rw = new RecordWriter(saveFile, true);
      rw.writeInt(GameState.bestLevel);
      int high = GameState.bestScore/10000;
      int rest = GameState.bestScore%10000;
      rw.writeInt(high);
      rw.writeInt(rest/100);
      rw.writeInt(rest%100);
      rw.close();
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
  }

  public final void loadScores()
  {
    // Zeroed first so a failed read leaves zeros. An empty record returns early, so level and
    // score are then left unchanged.
    GameState.bestLevel = 0;
    GameState.bestScore = 0;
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
      GameState.bestLevel = readInt(b, 0);
      int high = readInt(b, 1);
      int middle = readInt(b, 2);
      int low = readInt(b, 3);
      GameState.bestScore = high * 10000 + middle * 100 + low;
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
    // Reached after a full read or a caught exception, so level and score then mirror the bests.
    GameState.level = GameState.bestLevel;    
    GameState.score = GameState.bestScore;    
  }

  public final void saveOptions()
  {
    try
    {
      RecordWriter rw = new RecordWriter(optionsFile, true);
      rw.writeInt(GameState.tickDelay);
      rw.writeInt(GameState.volume);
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
    GameState.tickDelay = 140;
    GameState.volume = 1;
    GameState.keyDelay = 1;
    try
    {
      RecordReader rr = new RecordReader(optionsFile);
      int size = rr.getSize();
      // Only -1 returns early. With a size of 0, readInt throws on the empty array, and the catch
      // then saves the defaults.
      if(size == -1)
      {
        return;
      }
      byte[] b = new byte[size];
      rr.readRecords(b);
      rr.close();
      GameState.tickDelay = readInt(b, 0);
      // The byte casts keep only the low 8 bits, e.g. 257 becomes 1.
      GameState.volume = (byte)readInt(b, 1);
      GameState.keyDelay = (byte)readInt(b, 2);
    }
    catch(Exception e)
    {
      // Rewrites the options record with whatever GameState holds at this point, normally the
      // defaults set above.
      saveOptions();
      System.out.println("ee");
    }
  }

  // Reads the big-endian int stored at slot pos (4 bytes per slot)
  final int readInt(byte[] b, int pos)
  {
    // Each byte is shifted into place and masked to drop sign extension before summing; e.g. bytes
    // 0,0,1,44 give 256+44 = 300.
    int i = ((b[pos*4] << 24) & 0xFF000000) + ((b[pos*4+1] << 16) & 0x00FF0000) + ((b[pos*4+2] << 8) & 0x0000FF00) + (b[pos*4+3] & 0x000000FF); 
    return i;
  }

}
