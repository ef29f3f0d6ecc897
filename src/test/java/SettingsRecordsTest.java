import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsRecordsTest extends MidletHarness {

    @Test
    public void aSavedRunRoundTripsWithItsScoreSplitAcrossThreeSlots() {
        Settings settings = new Settings();
        GameState.levelStart = 2;
        GameState.elapsed = 5;
        settings.saveProgress(0, null, null, null, 0, 0);
        GameState.levelStart = 37;
        GameState.elapsed = 123456;
        GameState.counters = new int[] {4, 5, 6};
        GameState.moves = 7;
        settings.saveProgress(0, null, null, null, 0, 0);

        RecordReader reader = new RecordReader("/hblocal.dat");
        byte[] data = new byte[reader.getSize()];
        reader.readRecords(data);
        reader.close();
        int[] slots = new int[data.length / 4];
        for (int slot = 0; slot < slots.length; slot++) {
            slots[slot] = settings.readInt(data, slot);
        }
        assertArrayEquals("a new save replaces the old records", new int[] {37, 12, 34, 56, 4, 5, 6, 7}, slots);

        GameState.levelStart = 0;
        GameState.elapsed = 0;
        GameState.counters = new int[3];
        GameState.moves = 0;
        assertTrue(settings.loadProgress());
        assertEquals(37, GameState.levelStart);
        assertEquals(123456, GameState.elapsed);
        assertArrayEquals(new int[] {4, 5, 6}, GameState.counters);
        assertEquals(7, GameState.moves);
    }

    @Test
    public void anEmptyProgressStoreLoadsNothingAndIsLeftClosed() throws Exception {
        new RecordWriter("/hblocal.dat", true).close();
        assertFalse(new Settings().loadProgress());
        RecordStore.deleteRecordStore("/hblocal.dat");
    }

    @Test
    public void storedBestStageAndScoreOnlyGrow() {
        Settings settings = new Settings();
        GameState.progress = 10;
        GameState.lives = 5000;
        GameState.levelStart = 3;
        GameState.elapsed = 100;
        settings.saveScores();
        GameState.progress = 0;
        GameState.lives = 0;
        settings.loadScores();
        assertEquals(10, GameState.progress);
        assertEquals(5000, GameState.lives);
    }
}
