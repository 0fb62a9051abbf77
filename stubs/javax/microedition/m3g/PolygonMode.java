// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
package javax.microedition.m3g;

public class PolygonMode
{
    public static final int CULL_NONE = 162;

    private int culling;

    /**
     * Takes any int here; M3G rejects unknown modes.
     */
    public void setCulling(int mode)
    {
        culling = mode;
    }
}
