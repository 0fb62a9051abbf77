/*
 * Checks when MidiPlayer opens and closes its private Player, reading the field through
 * TestSupport.field after the emulator has been started once.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class MidiPlayerTest
{
    /** The blank MIDI placeholder shipped in src/main/resources. */
    private static final int MUSIC_ID = 40;

    private final MidiPlayer music = new MidiPlayer();

    @BeforeClass
    public static void startPhone()
    {
        TestSupport.startPhone();
    }

    private Player player() throws Exception
    {
        // null means no player is open.
        return (Player)TestSupport.field(music, "player");
    }

    @Test
    public void playOpensAPlayerAndStopClosesIt() throws Exception
    {
        music.play(MUSIC_ID, -1);
        Player p = player();
        assertNotNull(p);
        music.stop();
        assertNull(player());
        // stop closes the Player rather than only pausing it.
        assertEquals(Player.CLOSED, p.getState());
    }

    @Test
    public void noResourceOrDisabledOpensNoneAndDisablingClosesOne() throws Exception
    {
        // An id with no resource opens no player and throws nothing.
        music.play(-1, 1);
        assertNull(player());

        music.play(MUSIC_ID, -1);
        Player p = player();
        // Disabling closes the player that is already open.
        music.setEnabled(false);
        assertNull(player());
        assertEquals(Player.CLOSED, p.getState());

        // While disabled, play opens nothing, even for a resource that exists.
        music.play(MUSIC_ID, 1);
        assertNull(player());
    }
}
