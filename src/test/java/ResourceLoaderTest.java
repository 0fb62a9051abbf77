/*
 * Checks that a missing resource fails with a message naming its id.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ResourceLoaderTest
{
    @Test
    public void missingResourceThrowsNamingItsId()
    {
        try
        {
            ResourceLoader.readResource(12345);
            fail();
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getMessage().indexOf("12345") >= 0);
        }
    }
}
