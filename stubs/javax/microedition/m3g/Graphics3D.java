// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
package javax.microedition.m3g;

public class Graphics3D
{
    private static final Graphics3D instance = new Graphics3D();

    private Graphics3D()
    {
    }

    public static Graphics3D getInstance()
    {
        return instance;
    }

    /** Draws nothing. */
    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform)
    {
    }

    /** Draws nothing. */
    public void render(Node node, Transform transform)
    {
    }
}
