/*
 * Starts MicroEmulator headless only once per JVM, so every test class can use record stores,
 * images and media, and reads private fields by reflection for the tests.
 */
import java.lang.reflect.Field;

import org.microemu.app.Headless;

/** Starts the phone once, as the start does, and reads private fields. */
final class TestSupport
{
    /**
     * Shared by every test class in the JVM; startPhone is synchronized so two classes cannot both
     * start the emulator.
     */
    private static boolean started;

    /** RecordStore, lcdui Image and Manager work once MicroEmulator has started a MIDlet. */
    static synchronized void startPhone()
    {
        if (started)
            return;
        System.setProperty("java.awt.headless", "true");
        // Record stores live in memory and classes load from the test classpath; ExampleMIDlet is
        // the MIDlet started.
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "ExampleMIDlet" });
        started = true;
    }

    static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField looks only in owner's own class, not in its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
