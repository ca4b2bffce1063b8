import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one byte array per record store name, as the single record 1 of that store.
 */
public final class RecordStorage {

    /**
     * read true returns the stored bytes, or null when the store is missing or empty; reading
     * never creates the store, so RecordStore.listRecordStores still tells whether anything was
     * saved. read false stores data, creating the store on the first write, and returns data, or
     * null when it could not be stored.
     */
    public static byte[] access(boolean read, byte[] data, String store) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(store, !read);
            if (read) {
                data = recordStore.getNumRecords() == 0 ? null : recordStore.getRecord(1);
            } else if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            data = null;
        }
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
        return data;
    }
}
