/*
 * Checks MeshNode's transform order and units, the snapping of small translations, what copy
 * shares, and appearance reset. It works only on M3G objects it builds itself and never starts the
 * emulator. Each test gets a fresh node over two submeshes that share one strip.
 */
import static org.junit.Assert.*;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexBuffer;

import org.junit.Test;

public class MeshNodeTest
{
    private final Appearance[] looks = new Appearance[] { new Appearance(), new Appearance() };
    private final IndexBuffer strip = new TriangleStripArray(new int[] { 0, 1, 2 }, new int[] { 3 });
    private final MeshNode node = new MeshNode(new Mesh(new VertexBuffer(), new IndexBuffer[] { strip, strip }, looks));

    /**
     * w is 1, so translations apply to the point.
     */
    private float[] moved(MeshNode n, float x, float y, float z)
    {
        float[] p = new float[] { x, y, z, 1 };
        n.transformPoints(p);
        return p;
    }

    @Test
    public void lastEditAppliesFirstAndAnglesAreTurns()
    {
        node.translate(10, 0, 0);
        node.rotate(0.25f, 0, 0, 1);
        node.scale(2, 2, 2);
        // (1, 0, 0) is scaled to (2, 0, 0), turned a quarter about z to (0, 2, 0), then moved by
        // 10 in x: the last edit applies first, and 0.25 is a quarter turn.
        assertArrayEquals(new float[] { 10, 2, 0, 1 }, moved(node, 1, 0, 0), 1e-5f);
    }

    @Test
    public void translationWithin00001SnapsToZero()
    {
        node.translate(0.00009f, -0.00009f, 0.0002f);
        // The delta of 0 demands exact values: ±0.00009 becomes 0, while 0.0002 is kept.
        assertArrayEquals(new float[] { 0, 0, 0.0002f, 1 }, moved(node, 0, 0, 0), 0f);
    }

    @Test
    public void copySharesMeshFromIdentityUntilTransformCopied()
    {
        node.translate(1, 2, 3);
        MeshNode copy = node.copy();
        assertSame(node.mesh, copy.mesh);
        // The copy's transform starts at identity, not at node's.
        assertArrayEquals(new float[] { 0, 0, 0, 1 }, moved(copy, 0, 0, 0), 0f);
        node.copyTransformTo(copy);
        assertArrayEquals(new float[] { 1, 2, 3, 1 }, moved(copy, 0, 0, 0), 0f);
    }

    @Test
    public void resetAppearanceDropsMaterialAndReplacesClampedTexture()
    {
        // A null image is accepted by the M3G classes the tests build against.
        Texture2D texture = new Texture2D(new Image2D(Image2D.RGB, null));
        looks[0].setTexture(0, texture);
        looks[0].setMaterial(new Material());
        looks[1].setMaterial(new Material());
        node.resetAppearance();

        assertNull(looks[0].getMaterial());
        assertNull(looks[1].getMaterial());
        // The texture set on looks[0] is changed in place to REPLACE blending and clamped on both
        // axes.
        assertEquals(Texture2D.FUNC_REPLACE, texture.getBlending());
        assertEquals(Texture2D.WRAP_CLAMP, texture.getWrappingS());
        assertEquals(Texture2D.WRAP_CLAMP, texture.getWrappingT());
    }
}
