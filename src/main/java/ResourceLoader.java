/*
 * Loads a numbered classpath resource whole into a byte array, reading it in 1 KB chunks, and can
 * decode those bytes into an lcdui Image for use as an M3G texture.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Reads numbered resources, each the classpath file "/" + id. A missing or unreadable resource
 * throws an unchecked exception that names the id.
 */
public final class ResourceLoader
{
    public static final byte[] readResource(int id)
    {
        InputStream in = ResourceLoader.class.getResourceAsStream("/" + id);
        if (in == null)
            throw new RuntimeException("missing resource " + id);
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // read gives -1 at end of stream, which ends the loop; every positive count is
            // appended.
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            in.close();
            return out.toByteArray();
        }
        catch (IOException e)
        {
            // Wrapping the IOException as unchecked lets callers such as readImage declare no
            // throws clause.
            throw new RuntimeException("cannot read resource " + id);
        }
    }

    /** The lcdui Image made from resource id, which M3G's Image2D takes. */
    public static final Image readImage(int id)
    {
        byte[] data = readResource(id);
        // createImage throws IllegalArgumentException when the bytes are not in an image format it
        // recognises.
        return Image.createImage(data, 0, data.length);
    }
}
