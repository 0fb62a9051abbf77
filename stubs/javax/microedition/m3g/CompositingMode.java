// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
package javax.microedition.m3g;

public class CompositingMode
{
    public static final int ALPHA = 64;
    public static final int ALPHA_ADD = 65;

    /**
     * Blending starts at 0 here, while M3G starts it at REPLACE.
     */
    private int blending;
    private boolean depthTest = true;
    private boolean depthWrite = true;
    private boolean alphaWrite = true;

    public void setBlending(int mode)
    {
        blending = mode;
    }

    public int getBlending()
    {
        return blending;
    }

    public void setDepthTestEnable(boolean enable)
    {
        depthTest = enable;
    }

    public boolean isDepthTestEnabled()
    {
        return depthTest;
    }

    public void setDepthWriteEnable(boolean enable)
    {
        depthWrite = enable;
    }

    public void setAlphaWriteEnable(boolean enable)
    {
        alphaWrite = enable;
    }
}
