// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
package javax.microedition.m3g;

public class VertexArray
{
    private int numComponents;
    private short[] data;

    /**
     * componentSize is ignored and data is always short here, unlike M3G.
     */
    public VertexArray(int numVertices, int numComponents, int componentSize)
    {
        this.numComponents = numComponents;
        data = new short[numVertices * numComponents];
    }

    public void set(int firstVertex, int numVertices, short[] values)
    {
        System.arraycopy(values, 0, data, firstVertex * numComponents, numVertices * numComponents);
    }

    public void get(int firstVertex, int numVertices, short[] values)
    {
        System.arraycopy(data, firstVertex * numComponents, values, 0, numVertices * numComponents);
    }
}
