/*
 * Plays one MIDI resource at a time through an MMAPI Player and ignores requests while disabled.
 * play releases any current player and starts a new one. The playing flag decides whether stop or
 * resume is the call that closes the player, and restart calls both, so it always ends with no
 * player.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer implements PlayerListener
{
    private Player player;
    public boolean enabled = true;
    private boolean playing;

    public final void setEnabled(boolean e)
    {
        enabled = e;
        // Disabling releases any current player through restart.
        if (!enabled)
            restart();
    }

    public final void play(int resId, int loopCount)
    {
        if (!enabled)
            return;
        // A resource id of -1 means no tune, so the current player is left untouched.
        if (resId == -1)
            return;

        stop();
        playing = true;
        startPlayer(resId, loopCount);
    }

    public final void resume()
    {
        if (player != null && !playing)
            closePlayer();
    }

    public final void stop()
    {
        if (player != null && playing)
            closePlayer();
        playing = false;
    }

    public final void restart()
    {
        stop();
        resume();
    }

    public final void playerUpdate(Player p, String event, Object data) {}

    private void startPlayer(int resId, int loopCount)
    {
        // Any failure is ignored, so nothing plays and no error reaches the caller.
        try
        {
            ByteArrayInputStream in = new ByteArrayInputStream(ResourceLoader.readResource(resId));
            player = Manager.createPlayer(in, "audio/midi");
            player.addPlayerListener(this);
            player.prefetch();

            VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            // The level is set on the 0 to 100 VolumeControl scale.
            if (vc != null)
                vc.setLevel(50);

            // The loop count is set before start; in MMAPI, -1 loops indefinitely.
            player.setLoopCount(loopCount);
            player.start();
        }
        catch (Exception e) {}
    }

    private void closePlayer()
    {
        try
        {
            player.close();
        }
        catch (Exception e) {}
        // The player is cleared even when close fails, so later calls see no player.
        player = null;
    }
}
