/*
 * Checks the vertex data, default colours and glow state of HudEffects by reading its private
 * fields through TestSupport.field, after the emulator has been started once for the class. JUnit
 * builds a new instance for each test, so every test starts from an unbuilt HudEffects.
 */
import static java.util.Arrays.copyOfRange;
import static org.junit.Assert.*;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

public class HudEffectsTest
{
    private final HudEffects hud = new HudEffects();

    @BeforeClass
    public static void startPhone()
    {
        TestSupport.startPhone();
    }

    /**
     * Copies the first vertices times components shorts of the named VertexArray field, starting
     * at vertex 0.
     */
    private short[] values(String field, int vertices, int components) throws Exception
    {
        short[] out = new short[vertices * components];
        ((VertexArray)TestSupport.field(hud, field)).get(0, vertices, out);
        return out;
    }

    private int defaultColor(String field) throws Exception
    {
        return ((VertexBuffer)TestSupport.field(hud, field)).getDefaultColor();
    }

    @Test
    public void barLevelShiftsTextureAndDrawTurnsAboutOrigin() throws Exception
    {
        hud.buildBar();
        hud.setBarLevel(64);
        // Level 64 gives the corners (64, 64), (192, 64), (192, 192), (64, 192): a 128-wide square
        // offset by the level.
        assertArrayEquals(new short[] { 64, 64, 192, 64, 192, 192, 64, 192 }, values("texCoords", 4, 2));

        hud.drawBar(5, 6, 7, 0.25f);
        // Two vectors: the point (w 1) shows the translation, and the x direction (w 0) shows only
        // the rotation.
        float[] v = new float[] { 0, 0, 0, 1, 1, 0, 0, 0 };
        ((Transform)TestSupport.field(hud, "transform")).transform(v);
        // A quarter turn sends the x axis to (0, -1, 0), so the turn is clockwise about z, and the
        // origin lands on the draw position.
        assertArrayEquals(new float[] { 5, 6, 7, 1, 0, -1, 0, 0 }, v, 1e-5f);
    }

    @Test
    public void panelRowsAndAlpha() throws Exception
    {
        hud.buildPanel();
        hud.updatePanel(128, 0.5f);
        assertArrayEquals(new short[] { 0, 0, 63, 0, 127, 0, 0, 128, 127, 128, 0, 256, 127, 256 }, values("panelTexCoords", 7, 2));
        // Alpha 0.5 gives 0x7F, since 0.5 x 255 = 127.5 is truncated; the RGB part stays white.
        assertEquals(0x7FFFFFFF, defaultColor("panelVertexBuffer"));
    }

    @Test
    public void markerMovesMiddleAndFarPairs() throws Exception
    {
        hud.buildMarker();
        hud.updateMarker(1, -600, 1);
        assertArrayEquals(new short[] { -13, 10, 0, 13, 10, 0, -13, 30, 0, 13, 30, 0, 107, 120, 0, 133, 120, 0 }, values("markerPositions", 6, 3));

        // The far pair's y comes from the truncated offset (4 x 1), its x from the float product (6).
        hud.updateMarker(1, -30, 1);
        // Shorts 6 to 18 are vertices 2 to 5, the middle and far pairs.
        assertArrayEquals(new short[] { -13, 1, 0, 13, 1, 0, -7, 4, 0, 19, 4, 0 }, copyOfRange(values("markerPositions", 6, 3), 6, 18));
    }

    @Test
    public void alphaIsClampedTo0And255() throws Exception
    {
        hud.buildPanel();
        hud.buildMarker();
        hud.updatePanel(128, 2);
        hud.updateMarker(2, 0, 1);
        // Alpha 2 clamps to 0xFF; the panel keeps white RGB and the marker black RGB.
        assertEquals(0xFFFFFFFF, defaultColor("panelVertexBuffer"));
        assertEquals(0xFF000000, defaultColor("markerVertexBuffer"));
        hud.updatePanel(128, -1);
        hud.updateMarker(-1, 0, 1);
        // Alpha -1 clamps to 0 and leaves each RGB part unchanged.
        assertEquals(0x00FFFFFF, defaultColor("panelVertexBuffer"));
        assertEquals(0, defaultColor("markerVertexBuffer"));

        // A fresh burst gives twice the full alpha, clamped to 255.
        hud.buildGlow();
        hud.startGlow();
        hud.drawGlow(0, 0, 0, 0);
        assertEquals(0xFFFFFF80, defaultColor("glowVertexBuffer"));
    }

    @Test
    public void glowBurstMovesThenFallsAndEnds() throws Exception
    {
        hud.buildGlow();
        assertTrue(hud.startGlow());
        // A second start while the burst runs is refused.
        assertFalse(hud.startGlow());

        hud.updateGlow();
        short[] positions = (short[])TestSupport.field(hud, "glowParticlePositions");
        short[] velocities = (short[])TestSupport.field(hud, "glowParticleVelocities");
        // First and last particle: position 2 x seed + seed, Z velocity seed - 20.
        assertArrayEquals(new short[] { 810, 0, 1080 }, copyOfRange(positions, 0, 3));
        // Three shorts per particle, so 33 to 36 is the particle at index 11.
        assertArrayEquals(new short[] { -342, 0, 250 }, copyOfRange(velocities, 33, 36));
        assertArrayEquals(new short[] { -1026, 0, 810 }, copyOfRange(positions, 33, 36));

        // 13 updates in all: the burst is still running.
        for (int i = 1; i < 13; i++)
            hud.updateGlow();
        assertFalse(hud.startGlow());
        hud.updateGlow();
        hud.updateGlow();
        // After 15 updates the burst has ended and a new one can start.
        assertTrue(hud.startGlow());

        // resetGlow ends the burst that just started, so starting again succeeds at once.
        hud.resetGlow();
        assertTrue(hud.startGlow());
    }

    @Test
    public void tintMeshSharesOneAlphaModeWithoutDepthTest()
    {
        // Both submeshes share one strip; only their appearances differ.
        Appearance[] looks = new Appearance[] { new Appearance(), new Appearance() };
        IndexBuffer strip = new TriangleStripArray(new int[] { 0, 1, 2 }, new int[] { 3 });
        Mesh mesh = new Mesh(new VertexBuffer(), new IndexBuffer[] { strip, strip }, looks);
        HudEffects.tintMesh(new MeshNode(mesh));

        CompositingMode cm = looks[0].getCompositingMode();
        // One CompositingMode object serves every appearance, not one copy per appearance.
        assertSame(cm, looks[1].getCompositingMode());
        assertEquals(CompositingMode.ALPHA, cm.getBlending());
        assertFalse(cm.isDepthTestEnabled());
        // 0x80000000 is alpha 128 with black RGB, set on the mesh's VertexBuffer.
        assertEquals(0x80000000, mesh.getVertexBuffer().getDefaultColor());
    }
}
