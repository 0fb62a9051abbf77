// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer
{
    private int[] indices;
    private int[] stripLengths;

    /**
     * Unchecked here; M3G rejects strips shorter than 3.
     */
    public TriangleStripArray(int[] indices, int[] stripLengths)
    {
        this.indices = indices;
        this.stripLengths = stripLengths;
    }
}
