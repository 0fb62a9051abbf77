/*
 * Hands out the single shared Graphics3D that M3G's getInstance returns.
 */
import javax.microedition.m3g.Graphics3D;

/**
 * The 3D target that HudEffects and MeshNode draw through.
 */
public final class Renderer
{
    public static final Graphics3D current()
    {
        return Graphics3D.getInstance();
    }
}
