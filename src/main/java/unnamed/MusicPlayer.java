package unnamed;

import com.garrilix.common.app.AppConfig;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The app's player of sounds from their address, one for the whole app, on ExoPlayer.
 */
public class MusicPlayer {
    private static MusicPlayer instance;

    private final SimpleExoPlayer player;

    private MusicPlayer() {
        player = new SimpleExoPlayer.Builder(AppConfig.instance).build();
    }

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /** The sound to play next, from its address; play() starts it. */
    public void setDataSource(String url) {
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    /** Whether a sound is playing or loading to play, not paused, stopped or at its end. */
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        return player.getPlayWhenReady() && (state == Player.STATE_BUFFERING || state == Player.STATE_READY);
    }

    public void addListener(Player.Listener listener) {
        player.addListener(listener);
    }

    public void removeListener(Player.Listener listener) {
        player.removeListener(listener);
    }
}
