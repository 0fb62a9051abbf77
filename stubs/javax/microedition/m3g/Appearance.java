// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
package javax.microedition.m3g;

public class Appearance
{
    private CompositingMode compositingMode;
    private PolygonMode polygonMode;
    private Material material;
    /**
     * Fixed at two texture units here; M3G has as many as numTextureUnits reports.
     */
    private Texture2D[] textures = new Texture2D[2];

    public void setCompositingMode(CompositingMode mode)
    {
        compositingMode = mode;
    }

    public CompositingMode getCompositingMode()
    {
        return compositingMode;
    }

    public void setPolygonMode(PolygonMode mode)
    {
        polygonMode = mode;
    }

    public void setMaterial(Material material)
    {
        this.material = material;
    }

    public Material getMaterial()
    {
        return material;
    }

    public void setTexture(int index, Texture2D texture)
    {
        textures[index] = texture;
    }

    public Texture2D getTexture(int index)
    {
        return textures[index];
    }
}
