// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
package javax.microedition.m3g;

public class Texture2D
{
    public static final int FUNC_REPLACE = 228;
    public static final int WRAP_CLAMP = 240;

    private Image2D image;
    /**
     * These start at 0 here; M3G starts them at FUNC_MODULATE and WRAP_REPEAT.
     */
    private int blending;
    private int wrapS;
    private int wrapT;

    public Texture2D(Image2D image)
    {
        this.image = image;
    }

    public void setBlending(int func)
    {
        blending = func;
    }

    public int getBlending()
    {
        return blending;
    }

    public void setWrapping(int wrapS, int wrapT)
    {
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }

    public int getWrappingS()
    {
        return wrapS;
    }

    public int getWrappingT()
    {
        return wrapT;
    }
}
