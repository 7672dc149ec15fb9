package com.garrilix.mvvm.music;

import com.garrilix.common.app.AppConfig;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The app's music service: plays a sound from its address for the sound lists, and speaks the
 * charging voice on a player of its own, so stopping the lists' sound leaves the voice playing.
 */
public class MusicServiceManager {
    private static MusicServiceManager instance;

    private final SimpleExoPlayer player;
    private final SimpleExoPlayer voicePlayer;
    private MusicPlayListener listener;

    private MusicServiceManager() {
        player = new SimpleExoPlayer.Builder(AppConfig.instance).build();
        voicePlayer = new SimpleExoPlayer.Builder(AppConfig.instance).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED && listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public static synchronized MusicServiceManager instance() {
        if (instance == null) {
            instance = new MusicServiceManager();
        }
        return instance;
    }

    /** The one listener told when a sound has played to its end; a new one replaces it. */
    public void setListener(MusicPlayListener listener) {
        this.listener = listener;
    }

    /** Takes the listener off when it is still the one set, so the service holds no page that is gone. */
    public void removeListener(MusicPlayListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Plays the sound at the address from its start. */
    public void play(String url) {
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.play();
    }

    public void stop() {
        player.stop();
    }

    /** Plays the stopped or paused sound again; from its start once it has ended. */
    public void resume() {
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.play();
    }

    /** Whether a sound is playing or loading to play, not stopped or at its end. */
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        return player.getPlayWhenReady() && (state == Player.STATE_BUFFERING || state == Player.STATE_READY);
    }

    /** Speaks the voice at the address: the charging voice. */
    public void speak(String url) {
        voicePlayer.setMediaItem(MediaItem.fromUri(url));
        voicePlayer.prepare();
        voicePlayer.play();
    }
}
