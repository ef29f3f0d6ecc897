/*
 * Writes ints to a freshly emptied record store, one four-byte record per call in call order, the
 * layout RecordReader reads back.
 */
import javax.microedition.rms.RecordStore;

final class RecordWriter {
    RecordStore store = null;

    // Deletes any existing store of that name before opening it.
    RecordWriter(String name, boolean create) {
        try {
            delete(name);
            // With create false, the deletion just made causes this open to fail. store then stays
            // null and later writes are skipped.
            store = RecordStore.openRecordStore(name, create);
        } catch (Exception e) {}
    }

    // Stores the value big-endian as one four-byte record.
    final void writeInt(int value) {
        byte[] data = new byte[4];
        try {
            // For example, 258 becomes the bytes 0, 0, 1, 2.
            data[0] = (byte) (value >> 24 & 255);
            data[1] = (byte) (value >> 16 & 255);
            data[2] = (byte) (value >> 8 & 255);
            data[3] = (byte) (value & 255);
            store.addRecord(data, 0, data.length);
        } catch (Exception e) {}
    }

    final void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {}
    }

    public final void delete(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {}
    }
}
