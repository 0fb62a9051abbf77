/*
 * Checks SaveStore against MicroEmulator's in-memory record stores. It covers a save that is read
 * back and replaced, a save that is too large for the storage, and a store that does not exist.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

public class SaveStoreTest
{
    @BeforeClass
    public static void startPhone()
    {
        TestSupport.startPhone();
    }

    private static void save(int value) throws Exception
    {
        // The data is stored only when closeStreams runs; true means it was.
        SaveStore.openForWriting("test").writeInt(value);
        assertTrue(SaveStore.closeStreams());
    }

    @Test
    public void savedValueIsReadBackAndNextSaveReplacesIt() throws Exception
    {
        save(7);
        assertEquals(7, SaveStore.openForReading("test").readInt());
        SaveStore.closeStreams();

        save(8);
        assertEquals(8, SaveStore.openForReading("test").readInt());
        SaveStore.closeStreams();
        RecordStore rs = RecordStore.openRecordStore("test", false);
        // One record after two saves: a second save replaces the first rather than adding to it.
        assertEquals(1, rs.getNumRecords());
        rs.closeRecordStore();
    }

    @Test
    public void saveTheStorageCannotHoldIsReportedAsFailed() throws Exception
    {
        // The running emulator is cast to Common so that its record store manager can be swapped.
        Common phone = (Common) MIDletBridge.getMicroEmulator();
        RecordStoreManager roomy = phone.getRecordStoreManager();
        // Storage with room for one int
        phone.setRecordStoreManager(new MemoryRecordStoreManager()
        {
            public int getSizeAvailable(RecordStoreImpl store)
            {
                // 4 bytes hold one int, so the 8-byte long below cannot fit.
                return 4;
            }
        });
        try
        {
            SaveStore.openForWriting("test").writeLong(7);
            assertFalse(SaveStore.closeStreams());
        }
        finally
        {
            // The manager is shared by every test in the JVM, so the roomy one has to be restored.
            phone.setRecordStoreManager(roomy);
        }
    }

    @Test
    public void missingStoreReadsAsNull()
    {
        // A missing store reads as null rather than throwing.
        assertNull(SaveStore.openForReading("no such store"));
    }
}
