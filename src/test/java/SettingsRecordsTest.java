/*
 * Exercises Settings against the MIDP record stores directly: the saved-run record in
 * /hblocal.dat, loading from an empty store, and the best-stage and best-score records.
 */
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
        GameState.level = 2;
        GameState.score = 5;
        // A first, smaller save shows that the second replaces its records instead of adding to
        // them.
        settings.saveProgress(0, null, null, null, 0, 0);
        GameState.level = 37;
        GameState.score = 123456;
        GameState.counters = new int[] {4, 5, 6};
        GameState.lives = 7;
        settings.saveProgress(0, null, null, null, 0, 0);

        RecordReader reader = new RecordReader("/hblocal.dat");
        byte[] data = new byte[reader.getSize()];
        reader.readRecords(data);
        reader.close();
        // The raw bytes are read back as 4-byte slots through Settings.readInt.
        int[] slots = new int[data.length / 4];
        for (int slot = 0; slot < slots.length; slot++) {
            slots[slot] = settings.readInt(data, slot);
        }
        // The slots hold the level, the score split into three two-digit parts (123456 as 12, 34,
        // 56), the three counters and the lives.
        assertArrayEquals("a new save replaces the old records", new int[] {37, 12, 34, 56, 4, 5, 6, 7}, slots);

        GameState.level = 0;
        GameState.score = 0;
        GameState.counters = new int[3];
        GameState.lives = 0;
        assertTrue(settings.loadProgress());
        assertEquals(37, GameState.level);
        assertEquals(123456, GameState.score);
        assertArrayEquals(new int[] {4, 5, 6}, GameState.counters);
        assertEquals(7, GameState.lives);
    }

    @Test
    public void anEmptyProgressStoreLoadsNothingAndIsLeftClosed() throws Exception {
        // An empty /hblocal.dat makes loadProgress return false; the store is deleted afterwards
        // so later loads find none.
        new RecordWriter("/hblocal.dat", true).close();
        assertFalse(new Settings().loadProgress());
        RecordStore.deleteRecordStore("/hblocal.dat");
    }

    @Test
    public void storedBestStageAndScoreOnlyGrow() {
        Settings settings = new Settings();
        GameState.bestLevel = 10;
        GameState.bestScore = 5000;
        // A lower current level 3 and score 100 must not replace the best 10 and 5000.
        GameState.level = 3;
        GameState.score = 100;
        settings.saveScores();
        GameState.bestLevel = 0;
        GameState.bestScore = 0;
        settings.loadScores();
        assertEquals(10, GameState.bestLevel);
        assertEquals(5000, GameState.bestScore);
    }
}
