import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveStoreTest
{
    @BeforeClass
    public static void startPhone()
    {
        TestSupport.startPhone();
    }

    private static void save(int value) throws Exception
    {
        SaveStore.openForWriting("test").writeInt(value);
        SaveStore.closeStreams();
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
        assertEquals(1, rs.getNumRecords());
        rs.closeRecordStore();
    }

    @Test
    public void missingStoreReadsAsNull()
    {
        assertNull(SaveStore.openForReading("no such store"));
    }
}
