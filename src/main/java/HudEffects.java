/*
 * Builds and draws four procedural M3G overlay meshes: a textured bar, a translucent textured
 * panel, a flat-colored marker and a burst of twelve glow triangles. A static helper also restyles
 * an existing mesh. Each element follows the same order: its build method creates the vertex,
 * index and appearance objects, its update method rewrites the member arrays and pushes them into
 * the VertexArray, and its draw method resets the one shared Transform to a translation plus a Z
 * rotation before handing everything to the renderer. Update methods write into objects the
 * matching build creates, so build must run first. The glow is also driven by a countdown:
 * startGlow seeds particles, updateGlow steps them, and drawGlow rebuilds and renders the
 * triangles while time remains.
 */
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class HudEffects
{
    /**
     * Shared by every draw method; each one resets it to identity first, so no translation or
     * rotation carries over between draws.
     */
    private Transform transform;

    // --- bar ---
    private VertexBuffer vertexBuffer;
    private IndexBuffer indexBuffer;
    private VertexArray positions;
    private VertexArray texCoords;
    private Appearance appearance;

    /**
     * Four (x, y, z) vertices forming a diamond: the top at (0,40,0), two side points at y -140
     * and the bottom tip at (0,-220,50); never changed after build.
     */
    private static final short[] positionData = new short[] { 0, 40, 0, 45, -140, 20, -45, -140, 20, 0, -220, 50 };
    /**
     * Holds (u, v) pairs in 1/128 texture units; kept per instance because setBarLevel overwrites
     * it.
     */
    private short[] texCoordData = new short[] { 0, 127, 127, 127, 127, 0, 0, 0 };
    /**
     * The single strip 1,0,3,2 yields triangles (1,0,3) and (0,3,2), which together cover the
     * diamond.
     */
    private static final int[] stripIndices = new int[] { 1, 0, 3, 2 };
    private static final int[] stripLengths = new int[] { 4 };

    // --- panel ---
    private VertexBuffer panelVertexBuffer;
    private IndexBuffer panelIndexBuffer;
    private VertexArray panelPositions;
    private VertexArray panelTexCoords;
    private Appearance panelAppearance;

    /**
     * Seven vertices in three rows: x -40, 0 and 40 at y 0; x ±13 at y -50; x ±6 at y -100.
     */
    private static final short[] panelPositionData = new short[] { -40, 0, 0, 0, 0, 0, 40, 0, 0, -13, -50, 0, 13, -50, 0, -6, -100, 0, 6, -100, 0 };
    /**
     * The (u, v) pairs are scaled by 1/127; updatePanel replaces the v values row by row, and the
     * u values stay fixed.
     */
    private short[] panelTexCoordData = new short[] { 0, 0, 63, 0, 127, 0, 0, 381, 127, 381, 0, 762, 127, 762 };
    /**
     * The strip of 5 (0,3,1,4,2) gives three triangles between the top row and the middle pair;
     * the strip of 4 (3,5,4,6) gives two triangles between the middle and bottom pairs.
     */
    private static final int[] panelStripIndices = new int[] { 0, 3, 1, 4, 2, 3, 5, 4, 6 };
    private static final int[] panelStripLengths = new int[] { 5, 4 };

    // --- marker ---
    private VertexBuffer markerVertexBuffer;
    private IndexBuffer markerIndexBuffer;
    private VertexArray markerPositions;
    private Appearance markerAppearance;

    /**
     * Three vertex pairs at x ±13. updateMarker overwrites the y of the lower two pairs and the x
     * of the bottom pair, so the initial -120 and -240 rows last only until the first update.
     */
    private short[] markerPositionData = new short[] { -13, 10, 0, 13, 10, 0, -13, -120, 0, 13, -120, 0, -13, -240, 0, 13, -240, 0 };
    private static final int[] markerStripIndices = new int[] { 0, 1, 2, 3, 4, 5 };
    private static final int[] markerStripLengths = new int[] { 6 };

    // --- glow burst particles ---
    private VertexBuffer glowVertexBuffer;
    private IndexBuffer glowIndexBuffer;
    private VertexArray glowPositions;
    private Appearance glowAppearance;

    private short[] glowPositionData = new short[108]; // 36 verts x 3 coords (12 triangles x 3 verts)
    private short[] glowParticleVelocities = new short[36]; // per-particle velocity (x, y, z) for 12 particles
    private short[] glowParticlePositions = new short[36]; // per-particle position, advanced by glowParticleVelocities each tick
    /**
     * Remaining burst time: 0 or less means idle, startGlow sets it to 0.7, and each updateGlow
     * takes 0.05.
     */
    private float glowTime = 0;

    /**
     * Each particle is an independent triangle built from its own vertices 3q to 3q+2.
     */
    private static final int[] glowStripIndices = new int[] {
        0,1,2, 3,4,5, 6,7,8, 9,10,11, 12,13,14, 15,16,17,
        18,19,20, 21,22,23, 24,25,26, 27,28,29, 30,31,32, 33,34,35
    };
    private static final int[] glowStripLengths = new int[] { 3,3,3,3,3,3,3,3,3,3,3,3 };

    public HudEffects()
    {
        transform = new Transform();
    }

    // ======================== bar ========================

    public final void buildBar()
    {
        // Four vertices of 3 components, each stored as a 2-byte value to match the short arrays.
        positions = new VertexArray(4, 3, 2);
        positions.set(0, 4, positionData);

        texCoords = new VertexArray(4, 2, 2);
        texCoords.set(0, 4, texCoordData);

        vertexBuffer = new VertexBuffer();
        vertexBuffer.setPositions(positions, 1.0f, null);
        // With a 1/128 scale, 128 units span one texture width, and 127 falls just short of the
        // edge.
        vertexBuffer.setTexCoords(0, texCoords, 1.0f / 128.0f, null);

        indexBuffer = new TriangleStripArray(stripIndices, stripLengths);

        CompositingMode cm = new CompositingMode();
        // With depth test and writes off, the bar draws over whatever is already in the frame and
        // leaves the depth buffer unchanged for later draws.
        cm.setDepthTestEnable(false);
        cm.setDepthWriteEnable(false);
        cm.setAlphaWriteEnable(false);

        PolygonMode pm = new PolygonMode();
        // Culling is off, so the triangles show whichever way they wind.
        pm.setCulling(PolygonMode.CULL_NONE);

        appearance = new Appearance();
        appearance.setCompositingMode(cm);
        appearance.setPolygonMode(pm);

        // The texture comes from image resource 38, loaded through ResourceLoader.
        Image2D gaugeImage = new Image2D(Image2D.RGB, ResourceLoader.readImage(38));
        appearance.setTexture(0, new Texture2D(gaugeImage));
    }

    /** Shifts the bar's texture coordinates by the given offset. */
    public final void setBarLevel(float level)
    {
        // b is the window start in 1/128 units and e = b + 128 its end, so the window is always
        // one texture wide. For example, level 28 gives b 100 and e 228, about 0.78 to 1.78.
        short b = (short)(128.0f - level);
        short e = (short)(128 + b);

        // The vertices get (b,b), (e,b), (e,e) and (b,e), so the whole square window moves
        // diagonally in u and v together as the level changes.
        texCoordData[0] = b;
        texCoordData[2] = e;
        texCoordData[4] = e;
        texCoordData[6] = b;
        texCoordData[1] = b;
        texCoordData[3] = b;
        texCoordData[5] = e;
        texCoordData[7] = e;
        // The array must be pushed back into the VertexArray before the change reaches the mesh;
        // texCoords is only set by buildBar.
        texCoords.set(0, 4, texCoordData);
    }

    /** Draws the bar at the given position, rotated about Z by the given number of turns (negated). */
    public final void drawBar(float x, float y, float z, float turns)
    {
        transform.setIdentity();
        transform.postTranslate(x, y, z);
        // The rotation is post-multiplied after the translation, so the mesh turns about its own
        // origin at (x, y, z). turns 0.25 gives -90 degrees.
        transform.postRotate(-turns * 360.0f, 0, 0, 1);
        Renderer.current().render(vertexBuffer, indexBuffer, appearance, transform);
    }

    // ======================== panel ========================

    public final void buildPanel()
    {
        panelPositions = new VertexArray(7, 3, 2);
        panelPositions.set(0, 7, panelPositionData);

        panelTexCoords = new VertexArray(7, 2, 2);
        panelTexCoords.set(0, 7, panelTexCoordData);

        panelVertexBuffer = new VertexBuffer();
        panelVertexBuffer.setPositions(panelPositions, 1.0f, null);
        // The panel uses a 1/127 scale, unlike the bar's 1/128, so each 128-unit v step between
        // rows is slightly more than one texture height.
        panelVertexBuffer.setTexCoords(0, panelTexCoords, 1.0f / 127f, null);

        panelIndexBuffer = new TriangleStripArray(panelStripIndices, panelStripLengths);

        CompositingMode cm = new CompositingMode();
        cm.setDepthTestEnable(false);
        cm.setDepthWriteEnable(false);
        cm.setAlphaWriteEnable(false);
        // Additive alpha blending adds the textured color, weighted by the alpha set in
        // updatePanel, onto the frame.
        cm.setBlending(CompositingMode.ALPHA_ADD);

        PolygonMode pm = new PolygonMode();
        pm.setCulling(PolygonMode.CULL_NONE);

        panelAppearance = new Appearance();
        panelAppearance.setCompositingMode(cm);
        panelAppearance.setPolygonMode(pm);

        // The texture comes from image resource 39.
        Image2D panelImage = new Image2D(Image2D.RGB, ResourceLoader.readImage(39));
        panelAppearance.setTexture(0, new Texture2D(panelImage));
    }

    public final void updatePanel(float level, float alpha)
    {
        // The top, middle and bottom rows get v values of b, b+128 and b+256, and only the odd (v)
        // entries change. For example, level 28 gives 100, 228 and 356, about 0.79, 1.80 and 2.80
        // after scaling.
        short b = (short)(128.0f - level);
        short e = (short)(128 + b);
        short er = (short)(256 + b);

        panelTexCoordData[1]  = b;
        panelTexCoordData[3]  = b;
        panelTexCoordData[5]  = b;
        panelTexCoordData[7]  = e;
        panelTexCoordData[9]  = e;
        panelTexCoordData[11] = er;
        panelTexCoordData[13] = er;
        panelTexCoords.set(0, 7, panelTexCoordData);

        // The 0 to 1 input maps to 0 to 255 and is clamped, so out-of-range input saturates
        // instead of spilling into the RGB bits; 0.5 gives 127.
        int a = (int)(alpha * 255);
        if (a > 255) a = 255;
        if (a < 0) a = 0;
        // With no color array, this ARGB default of white plus the computed alpha applies to every
        // vertex.
        panelVertexBuffer.setDefaultColor((a << 24) | 0xFFFFFF);
    }

    public final void drawPanel(float x, float y, float z, float turns)
    {
        transform.setIdentity();
        transform.postTranslate(x, y, z);
        transform.postRotate(-turns * 360.0f, 0, 0, 1);
        Renderer.current().render(panelVertexBuffer, panelIndexBuffer, panelAppearance, transform);
    }

    // ======================== marker ========================

    public final void buildMarker()
    {
        markerPositions = new VertexArray(6, 3, 2);
        markerPositions.set(0, 6, markerPositionData);

        markerVertexBuffer = new VertexBuffer();
        markerVertexBuffer.setPositions(markerPositions, 1.0f, null);

        markerIndexBuffer = new TriangleStripArray(markerStripIndices, markerStripLengths);

        CompositingMode cm = new CompositingMode();
        cm.setDepthTestEnable(false);
        cm.setDepthWriteEnable(false);
        cm.setAlphaWriteEnable(false);
        // Plain alpha blending means the black marker darkens what lies beneath in proportion to
        // its alpha.
        cm.setBlending(CompositingMode.ALPHA);

        PolygonMode pm = new PolygonMode();
        pm.setCulling(PolygonMode.CULL_NONE);

        markerAppearance = new Appearance();
        markerAppearance.setCompositingMode(cm);
        markerAppearance.setPolygonMode(pm);
    }

    public final void updateMarker(float throttle, float bias, float maxTho)
    {
        // Throttle in the 0 to 1 range becomes alpha 0 to 255, clamped, while the RGB stays black.
        int alpha = (int)(throttle * 255);
        if (alpha > 255) alpha = 255;
        if (alpha < 0) alpha = 0;
        markerVertexBuffer.setDefaultColor((alpha << 24) | 0x000000);

        // The short cast truncates -bias × 0.05 toward zero; bias -2000 gives 100.
        short offset = (short)(-bias * 0.05f);

        // Entry 3k+1 is the y of vertex k. The middle pair (vertices 2 and 3) moves to y offset
        // and the bottom pair (4 and 5) to 4 × offset, so the marker stretches with bias.
        markerPositionData[7]  = offset;
        markerPositionData[10] = offset;
        markerPositionData[13] = (short)(4 * offset);
        markerPositionData[16] = (short)(4 * offset);

        // The bottom pair shifts sideways by ao while keeping its 26-unit width. For example, bias
        // -2000 with maxTho 0.5 gives ao 200, so x runs from 187 to 213.
        short ao = (short)(-4 * bias * 0.05f * maxTho);
        markerPositionData[12] = (short)(ao - 13);
        markerPositionData[15] = (short)(ao + 13);
        markerPositions.set(0, 6, markerPositionData);
    }

    public final void drawMarker(float x, float y, float z, float turns)
    {
        transform.setIdentity();
        transform.postTranslate(x, y, z);
        transform.postRotate(-turns * 360.0f, 0, 0, 1);
        Renderer.current().render(markerVertexBuffer, markerIndexBuffer, markerAppearance, transform);
    }

    // ======================== glow burst ========================

    // Initial velocities: 12 particles x 3 coords
    private static final short[] glowSeedData = new short[] {
        270, 0, 360,
        -360, 0, 180,
        -585, 0, 270,
        810, 0, 270,
        -855, 0, 288,
        -540, 0, 630,
        540, 0, 702,
        -90, 0, 450,
        585, 0, 405,
        -765, 0, 270,
        360, 0, 720,
        -342, 0, 270
    };

    public final void buildGlow()
    {
        glowPositions = new VertexArray(36, 3, 2);
        glowPositions.set(0, 36, glowPositionData);

        glowVertexBuffer = new VertexBuffer();
        // Positions are scaled by 1/16, so 16 simulation units make one model unit and short
        // values can carry fractional motion.
        glowVertexBuffer.setPositions(glowPositions, 1.0f / 16.0f, null);

        glowIndexBuffer = new TriangleStripArray(glowStripIndices, glowStripLengths);

        CompositingMode cm = new CompositingMode();
        // Unlike the other overlays, the glow keeps depth testing, so nearer geometry hides it,
        // yet it still writes no depth.
        cm.setDepthTestEnable(true);
        cm.setDepthWriteEnable(false);
        cm.setAlphaWriteEnable(false);
        cm.setBlending(CompositingMode.ALPHA_ADD);

        PolygonMode pm = new PolygonMode();
        pm.setCulling(PolygonMode.CULL_NONE);

        glowAppearance = new Appearance();
        glowAppearance.setCompositingMode(cm);
        glowAppearance.setPolygonMode(pm);
    }

    /** Stops the glow burst. */
    public final void resetGlow()
    {
        glowTime = 0;
    }

    /** Start the glow burst animation. No-op if already running. */
    public final boolean startGlow()
    {
        // A running burst is not reseeded, and the false return tells the caller nothing changed.
        if (glowTime > 0)
            return false;

        // Velocities start at the seed values, positions at twice the seed values
        for (int i = 0; i < 36; i++)
        {
            glowParticleVelocities[i] = glowSeedData[i];
            glowParticlePositions[i] = (short)(glowSeedData[i] * 2);
        }

        // updateGlow counts this lifetime down, and rebuildGlowMesh divides by it to get the fade.
        glowTime = 0.7f;
        return true;
    }

    /** Advance glow simulation by one tick: positions move by their velocities, then the Z velocity drops by 20. */
    public final void updateGlow()
    {
        // While idle, particle state stays frozen until the next startGlow reseeds it.
        if (glowTime <= 0)
            return;

        for (int i = 0; i < 36; i++)
        {
            // All three components move when i reaches a particle's x index, before its z velocity
            // drops at i+2, so each tick uses the pre-gravity velocity. For example, particle 0
            // starts at (540,0,720) with velocity (270,0,360), and one tick gives (810,0,1080)
            // with z velocity 340.
            if (i % 3 == 0)
            {
                // Move the particle by its velocity
                glowParticlePositions[i + 0] += glowParticleVelocities[i + 0];
                // Every seed has y 0 and nothing changes the y velocity, so the particles stay in
                // the y = 0 plane.
                glowParticlePositions[i + 1] += glowParticleVelocities[i + 1];
                glowParticlePositions[i + 2] += glowParticleVelocities[i + 2];
            }

            if (i % 3 == 2)
            {
                // Gravity on the Z velocity
                glowParticleVelocities[i] -= 20;
            }
        }

        // The burst ends once repeated 0.05 steps from 0.7 bring the counter to 0 or below.
        glowTime -= 0.05f;
    }

    /** Rebuild glow mesh vertices: each particle becomes one triangle stretched along its velocity, with the third vertex raised by 100 in Z. */
    private final void rebuildGlowMesh()
    {
        // Particle q owns entries 3q to 3q+2 of the particle arrays and 9q to 9q+8 of the mesh
        // array.
        for (int q = 0; q < 12; q++)
        {
            int s = q * 3;
            // For example, particle 0 right after startGlow has position (540,0,720) and doubled
            // velocity (540,0,720), which gives vertices (1080,0,1440), (0,0,0) and (1080,0,1540).
            short doubleDx = (short)(2 * glowParticleVelocities[s + 0]);
            short doubleDy = (short)(2 * glowParticleVelocities[s + 1]);
            short doubleDz = (short)(2 * glowParticleVelocities[s + 2]);

            short bx = glowParticlePositions[s + 0];
            short by = glowParticlePositions[s + 1];
            short bz = glowParticlePositions[s + 2];

            // Vertex 0
            glowPositionData[q * 9 + 0] = (short)(bx + doubleDx);
            glowPositionData[q * 9 + 1] = (short)(by + doubleDy);
            glowPositionData[q * 9 + 2] = (short)(bz + doubleDz);
            // Vertex 1
            glowPositionData[q * 9 + 3] = (short)(bx - doubleDx);
            glowPositionData[q * 9 + 4] = (short)(by - doubleDy);
            glowPositionData[q * 9 + 5] = (short)(bz - doubleDz);
            // Vertex 2
            glowPositionData[q * 9 + 6] = (short)(bx + doubleDx);
            glowPositionData[q * 9 + 7] = (short)(by + doubleDy);
            glowPositionData[q * 9 + 8] = (short)(bz + doubleDz + 100);
        }

        // Color based on remaining time (alpha fades as timeLeft drops)
        float timeLeft = glowTime / 0.7f;
        int alpha = (int)(timeLeft * 255 * 2);
        if (alpha > 255) alpha = 255;
        if (alpha < 0) alpha = 0;
        // RGB: 0xFF, 0xFF, 0x80 -- yellowish-white glow
        glowVertexBuffer.setDefaultColor((alpha << 24) | 0x00FFFF80);
        // Pushing the array into the VertexArray makes the render see this frame's vertices.
        glowPositions.set(0, 36, glowPositionData);
    }

    /** Draw glow mesh at the given position, rotated about Z by the given number of turns (negated). */
    public final void drawGlow(float mechX, float mechY, float mechZ, float turns)
    {
        // Nothing is drawn once time runs out, which also completes the fade.
        if (glowTime <= 0)
            return;

        // The mesh is rebuilt on every draw, so its vertices reflect the latest updateGlow step.
        rebuildGlowMesh();

        transform.setIdentity();
        transform.postTranslate(mechX, mechY, mechZ);
        transform.postRotate(-turns * 360.0f, 0, 0, 1);
        Renderer.current().render(glowVertexBuffer, glowIndexBuffer, glowAppearance, transform);
    }

    // ======================== static helpers ========================

    /** Makes every submesh alpha-blended without depth test and sets a half-transparent black default color. */
    public static final void tintMesh(MeshNode m)
    {
        // Every submesh must have an Appearance, because getAppearance results are used without a
        // null check.
        Mesh mesh = m.mesh;
        // One CompositingMode instance is shared by all submeshes, so any later change to it
        // affects them all.
        CompositingMode cm = new CompositingMode();
        cm.setDepthTestEnable(false);
        cm.setDepthWriteEnable(false);
        cm.setAlphaWriteEnable(false);
        cm.setBlending(CompositingMode.ALPHA);
        for (int i = mesh.getSubmeshCount() - 1; i >= 0; i--)
        {
            Appearance a = mesh.getAppearance(i);
            a.setCompositingMode(cm);
        }
        // It is set on the mesh's single vertex buffer, so every submesh gets it, and it only
        // shows where the buffer has no color array.
        mesh.getVertexBuffer().setDefaultColor(0x80000000);
    }
}
