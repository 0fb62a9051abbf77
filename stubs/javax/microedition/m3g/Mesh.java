// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
package javax.microedition.m3g;

/** One submesh for each IndexBuffer and Appearance pair. */
public class Mesh extends Node
{
    private VertexBuffer vertices;
    private IndexBuffer[] submeshes;
    private Appearance[] appearances;

    /**
     * Unchecked here; M3G rejects null arguments and arrays of unequal length.
     */
    public Mesh(VertexBuffer vertices, IndexBuffer[] submeshes, Appearance[] appearances)
    {
        this.vertices = vertices;
        this.submeshes = submeshes;
        this.appearances = appearances;
    }

    public VertexBuffer getVertexBuffer()
    {
        return vertices;
    }

    public int getSubmeshCount()
    {
        return submeshes.length;
    }

    public Appearance getAppearance(int index)
    {
        return appearances[index];
    }
}
