/*
 * Reads a record store of four-byte records back into one flat byte array. getSize gives the byte
 * length needed, readRecords fills the array, and close releases the store.
 */
import javax.microedition.rms.RecordStore;

final class RecordReader {
    RecordStore store = null;

    RecordReader(String name) {
        try {
            store = RecordStore.openRecordStore(name, false);
        } catch (Exception e) {}
    }

    // Each record holds four bytes; they are copied one after another into data.
    final void readRecords(byte[] data) {
        byte[] buffer = new byte[4];

        try {
            int numRecords = store.getNumRecords();
            for (int i = 0; i < numRecords; i++) {
                // Record ids are taken as 1 to n, and data must hold 4 * n bytes; for example, 3
                // records fill bytes 0 to 11.
                buffer = store.getRecord(i + 1);
                for (int j = 0; j < 4; j++) {
                    data[i * 4 + j] = buffer[j];
                }
            }
        } catch (Exception e) {}
    }

    final int getSize() {
        int size = 0;
        try {
            size = store.getNumRecords() * 4;
        } catch (Exception e) {
            // Also reached when the store never opened.
            size = -1;
        }
        return size;
    }

    final void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {}
    }
}
