// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
package javax.microedition.m3g;

public class VertexBuffer
{
    private VertexArray positions;
    private VertexArray[] texCoords = new VertexArray[2];
    private int defaultColor = 0xFFFFFFFF;

    /**
     * scale and bias are dropped here; M3G applies them to positions.
     */
    public void setPositions(VertexArray positions, float scale, float[] bias)
    {
        this.positions = positions;
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias)
    {
        this.texCoords[index] = texCoords;
    }

    public void setDefaultColor(int argb)
    {
        defaultColor = argb;
    }

    public int getDefaultColor()
    {
        return defaultColor;
    }
}
