/*
 * Runs the whole demo once from startApp and then destroys itself: music, a save that is read and
 * then rewritten, each HUD effect on sample values, and a textured MeshNode that is moved, copied,
 * tinted and rendered. The one MidiPlayer field lets pauseApp and destroyApp stop the player that
 * startApp began.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.midlet.MIDlet;

/**
 * Sets each part going once on sample values, prints what can be read back and ends itself.
 */
public final class ExampleMIDlet extends MIDlet
{
    /**
     * The read and the write both use this record store name, so each run finds the save that the
     * previous run left.
     */
    private static final String SAVE_NAME = "example";
    /** A blank MIDI placeholder: one track with no notes. */
    private static final int MUSIC_ID = 40;

    private MidiPlayer music = new MidiPlayer();

    protected void startApp()
    {
        music.play(MUSIC_ID, -1);
        save();

        HudEffects hud = new HudEffects();
        hud.buildBar();
        hud.buildPanel();
        hud.buildMarker();
        hud.buildGlow();
        hud.setBarLevel(64);
        hud.updatePanel(128, 0.5f);
        hud.updateMarker(0.75f, -600, 1);
        // startGlow gives true when it starts a burst and false while a burst is still running.
        System.out.println("glow started: " + hud.startGlow());
        for (int i = 0; i < 3; i++)
            hud.updateGlow();
        // The last argument is in turns: 0.25 turns the x axis onto -y, as HudEffectsTest checks.
        hud.drawBar(0, 0, -500, 0.25f);
        hud.drawPanel(0, 0, -500, 0.25f);
        hud.drawMarker(0, 0, -500, 0.25f);
        hud.drawGlow(0, 0, -500, 0.25f);

        Appearance look = new Appearance();
        // readImage throws an unchecked exception when resource 38 is missing or unreadable, and
        // that ends startApp here.
        look.setTexture(0, new Texture2D(new Image2D(Image2D.RGB, ResourceLoader.readImage(38))));
        Mesh mesh = new Mesh(new VertexBuffer(), new IndexBuffer[] { new TriangleStripArray(new int[] { 0, 1, 2 }, new int[] { 3 }) }, new Appearance[] { look });
        MeshNode node = new MeshNode(mesh);
        // Later edits reach the point first: (1, 0, 0) is scaled to (2, 0, 0), turned a quarter
        // about z to (0, 2, 0), then moved to (10, 2, 0), which is what gets printed.
        node.translate(10, 0, 0);
        node.rotate(0.25f, 0, 0, 1);
        node.scale(2, 2, 2);
        float[] point = new float[] { 1, 0, 0, 1 };
        node.transformPoints(point);
        System.out.println("point (1, 0, 0) transformed: (" + point[0] + ", " + point[1] + ", " + point[2] + ")");
        // The copy shares node's Mesh but starts at identity, so the tint and reset below change
        // node's appearances as well.
        MeshNode twin = node.copy();
        node.copyTransformTo(twin);
        HudEffects.tintMesh(twin);
        twin.resetAppearance();
        twin.render();

        // notifyDestroyed does not call destroyApp, so the music is stopped here first.
        music.stop();
        notifyDestroyed();
    }

    /** Prints the last run's save, then counts this run in int slot 0 and saves the slots. */
    private void save()
    {
        try
        {
            // null means there is no save yet; otherwise the fields are read in the order they are
            // written below: int, int, UTF string.
            DataInputStream in = SaveStore.openForReading(SAVE_NAME);
            if (in != null)
            {
                SaveStore.setIntSlot(0, in.readInt());
                SaveStore.setSecondIntSlot(0, in.readInt());
                SaveStore.setStringSlot(0, in.readUTF());
                System.out.println("save found: runs " + SaveStore.getIntSlot(0) + ", second int slot " + SaveStore.getSecondIntSlot(0) + ", string slot " + SaveStore.getStringSlot(0));
            }
            else
                System.out.println("no save found");
            SaveStore.closeStreams();

            SaveStore.setIntSlot(0, SaveStore.getIntSlot(0) + 1);
            SaveStore.setSecondIntSlot(0, 1500);
            SaveStore.setStringSlot(0, "player");
            DataOutputStream out = SaveStore.openForWriting(SAVE_NAME);
            out.writeInt(SaveStore.getIntSlot(0));
            out.writeInt(SaveStore.getSecondIntSlot(0));
            out.writeUTF(SaveStore.getStringSlot(0));
            // closeStreams gives false when the record could not be stored, for instance when
            // storage has too little room.
            if (!SaveStore.closeStreams())
                System.out.println("save failed");
        }
        catch (IOException e)
        {
            // A read error, such as a record that is too short, also lands here, so that run
            // writes no new save.
            System.out.println("save failed: " + e);
        }
    }

    protected void pauseApp()
    {
        music.stop();
    }

    protected void destroyApp(boolean unconditional)
    {
        music.stop();
    }
}
