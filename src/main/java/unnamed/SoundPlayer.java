package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The player of the charging voices: its text is the address of the voice to play.
 */
public class SoundPlayer {
    private static SoundPlayer instance;

    private SimpleExoPlayer player;
    private String text;

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /** Makes the player on the app's context; once. */
    public void attach(Context context) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Plays the voice of the text from its start. */
    public void play() {
        if (player == null || text == null || text.isEmpty()) {
            return;
        }
        player.setMediaItem(MediaItem.fromUri(text));
        player.prepare();
        player.play();
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /** Whether a voice is playing or loading to play. */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int state = player.getPlaybackState();
        return player.getPlayWhenReady() && (state == Player.STATE_BUFFERING || state == Player.STATE_READY);
    }
}
