// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
package javax.microedition.m3g;

public class Image2D
{
    public static final int RGB = 99;

    private int format;
    private Object image;

    /**
     * Accepts null here, where M3G throws NullPointerException.
     */
    public Image2D(int format, Object image)
    {
        this.format = format;
        this.image = image;
    }
}
