/*
 * Wraps an M3G Mesh with its own Transform, which callers build up step by step and the renderer
 * uses when drawing it. Each translate, rotate, rotateQuat and scale call post-multiplies, so call
 * order matters, and resetTransform starts over from identity.
 */
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;

public final class MeshNode
{
    private Transform transform;
    public Mesh mesh;

    public MeshNode(Object meshSource)
    {
        transform = new Transform();
        transform.setIdentity();
        // The cast throws if the source is not a Mesh.
        mesh = (Mesh)meshSource;
    }

    public final void transformPoints(float[] points)
    {
        // Transform.transform works in place on (x, y, z, w) groups, so the array length must be a
        // multiple of 4.
        transform.transform(points);
    }

    public final void copyTransformTo(MeshNode dest)
    {
        dest.transform.set(transform);
    }

    public final MeshNode copy()
    {
        // The copy shares the same Mesh object but starts from an identity transform, not this
        // node's.
        return new MeshNode(mesh);
    }

    // Renders the mesh with this node's transform
    public final void render()
    {
        Renderer.current().render(mesh, transform);
    }

    public final void resetAppearance()
    {
        for (int i = 0; i < mesh.getSubmeshCount(); i++)
        {
            // A null Material turns lighting off for the submesh; its texture then replaces the
            // fragment color and clamps at its edges.
            mesh.getAppearance(i).setMaterial(null);
            Texture2D tex = mesh.getAppearance(i).getTexture(0);
            if (tex != null)
            {
                tex.setBlending(Texture2D.FUNC_REPLACE);
                tex.setWrapping(Texture2D.WRAP_CLAMP, Texture2D.WRAP_CLAMP);
            }
        }
    }

    public final void resetTransform()
    {
        transform.setIdentity();
    }

    public final void translate(float x, float y, float z)
    {
        // Values within 0.0001 of zero are snapped to exactly 0 before translating.
        if (x < 0.0001f && x > -0.0001f) x = 0f;
        if (y < 0.0001f && y > -0.0001f) y = 0f;
        if (z < 0.0001f && z > -0.0001f) z = 0f;
        transform.postTranslate(x, y, z);
    }

    public final void rotate(float angle, float ax, float ay, float az)
    {
        // The angle is given in turns, so 0.25 becomes 90 degrees.
        transform.postRotate(angle * 360.0f, ax, ay, az);
    }

    public final void rotateQuat(float qx, float qy, float qz, float qw)
    {
        transform.postRotateQuat(qx, qy, qz, qw);
    }

    public final void scale(float sx, float sy, float sz)
    {
        transform.postScale(sx, sy, sz);
    }
}
