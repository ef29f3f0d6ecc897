/*
 * Keeps two to six sound slots, each a resource path, a MIME subtype and a loop flag, and plays
 * one slot at a time. play closes the previous Player and builds a new one from the chosen slot's
 * resource, and stop ends whatever is playing.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    Player player;
    int count = 0;
    String[] sources;
    String[] mimeTypes;
    boolean[] loops;

    final void allocate() {
        sources = new String[count];
        mimeTypes = new String[count];
        loops = new boolean[count];
    }

    public SoundPlayer() {
        count = 2;
        allocate();
    }

    /**
     * The slot count is clamped to 2 to 6, so 8 gives 6 and 0 gives 2.
     */
    public SoundPlayer(int n) {
        if (n > 6) {
            n = 6;
        } else if (n < 2) {
            n = 2;
        }
        count = n;
        allocate();
    }

    /**
     * index must be below count, or the array store throws.
     */
    public final void setTrack(String source, int index, boolean loop, String mimeType) {
        sources[index] = source;
        mimeTypes[index] = mimeType;
        loops[index] = loop;
    }

    public final void stop() {
        try {
            // Before the first play, player is null; the exception this throws is swallowed.
            player.stop();
        } catch (Exception e) {}
        if (player != null) {
            player.close();
        }
    }

    public final void play(int index) {
        // GameState.volume is the volume step. A value of 0 plays nothing, and each step is
        // worth 20 on the 0 to 100 VolumeControl scale (for example, 3 → 60).
        if (GameState.volume != 0) {
            try {
                try {
                    player.stop();
                } catch (Exception e) {}
                if (player != null) {
                    player.close();
                }
                player = Manager.createPlayer(
                    getClass().getResourceAsStream(sources[index]),
                    "audio/" + mimeTypes[index]
                );
                // -1 repeats until stopped and 1 plays once. Any failure in this block leaves the
                // slot silent.
                player.setLoopCount(loops[index] ? -1 : 1);
                player.prefetch();
                VolumeControl vol = (VolumeControl) player.getControl("VolumeControl");
                if (vol != null) {
                    vol.setLevel(GameState.volume * 20);
                }
                player.start();
            } catch (Exception e) {}
        }
    }
}
