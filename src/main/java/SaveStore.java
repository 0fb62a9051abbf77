import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Static save state with one read or one write stream at a time. Each store holds one record.
 */
public final class SaveStore
{
    private static int currentSlot = 0;

    private static int maxSlots = 5;

    public static int value = 0;

    public static int[] intSlots;

    public static boolean active;

    // RMS record store name for current operation
    private static String recordName = null;

    // Write stream (buffered until flush)
    private static ByteArrayOutputStream outBuffer = null;
    private static DataOutputStream writer = null;

    // Read stream
    private static DataInputStream reader = null;

    /**
     * Ten entries each, so indexes outside 0..9 throw ArrayIndexOutOfBoundsException.
     */
    private static int[] intSlotValues = new int[10];
    private static int[] secondIntSlots = new int[10];

    /**
     * Only index 0 is valid.
     */
    private static String[] stringSlots = new String[1];

    // --- Int slot accessors ---

    public static final void setIntSlot(int index, int val)
    {
        intSlotValues[index] = val;
    }

    public static final int getIntSlot(int index)
    {
        return intSlotValues[index];
    }

    public static final void setSecondIntSlot(int index, int val)
    {
        secondIntSlots[index] = val;
    }

    public static final int getSecondIntSlot(int index)
    {
        return secondIntSlots[index];
    }

    // --- String slot accessors ---

    public static final void setStringSlot(int index, String val)
    {
        stringSlots[index] = val;
    }

    public static final String getStringSlot(int index)
    {
        return stringSlots[index];
    }

    public static final void setCurrentSlot(int slot)
    {
        currentSlot = slot;
    }

    public static final int getCurrentSlot()
    {
        return currentSlot;
    }

    public static final void setMaxSlots(int count)
    {
        maxSlots = count;
    }

    public static final int getMaxSlots()
    {
        return maxSlots;
    }

    // --- Stream lifecycle (RMS RecordStore based) ---

    /** Open an RMS record store for reading. */
    public static final DataInputStream openForReading(String name)
    {
        try
        {
            // With false, a missing store throws, and this method then returns null.
            RecordStore rs = RecordStore.openRecordStore(name, false);
            try
            {
                // Only record ID 1 is read. flushRecord writes a single record into a freshly created
                // store, and a store numbers its first record 1.
                byte[] data = rs.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                reader = new DataInputStream(bais);
            }
            finally
            {
                // Closed even when record 1 is missing, so a later save can delete the store. Closing
                // is fine because the record bytes are already copied into data.
                rs.closeRecordStore();
            }
        }
        catch (Exception e)
        {
            reader = null;
        }
        return reader;
    }

    /** Open an in-memory buffer for writing. Data is flushed to RMS on close. */
    public static final DataOutputStream openForWriting(String name)
    {
        try
        {
            // Any earlier unflushed buffer is dropped.
            recordName = name;
            outBuffer = new ByteArrayOutputStream();
            writer = new DataOutputStream(outBuffer);
        }
        catch (Exception e) {}
        return writer;
    }

    /** Close all open streams. Writes buffered data to RMS record store; returns false if that write failed. */
    public static final boolean closeStreams()
    {
        boolean saved = true;
        try
        {
            // Flushed before the writer is closed. DataOutputStream passes writes straight to
            // outBuffer, so its bytes are complete here.
            if (outBuffer != null)
                saved = flushRecord();

            if (writer != null)
            {
                writer.close();
                writer = null;
            }
            if (reader != null)
            {
                reader.close();
                reader = null;
            }
        }
        catch (Exception e) {}
        return saved;
    }

    private static boolean flushRecord()
    {
        try
        {
            byte[] data = outBuffer.toByteArray();
            outBuffer.close();
            outBuffer = null;

            try
            {
                // Deleting first makes the next addRecord in the recreated store get record ID 1
                // again, which openForReading relies on. A missing store on the first save throws
                // here and is ignored. If anything below fails, the old store stays deleted and
                // false is returned.
                RecordStore.deleteRecordStore(recordName);
            }
            catch (Exception e) {}

            RecordStore rs = RecordStore.openRecordStore(recordName, true);
            try
            {
                rs.addRecord(data, 0, data.length);
            }
            finally
            {
                rs.closeRecordStore();
            }
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
