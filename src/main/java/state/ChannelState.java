package state;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * What a channel holds between calls: owner (its activity), pending (a reply not yet sent),
 * resource (the MediaPlayer playing) and request (the audio focus request held).
 */
public class ChannelState {
    public Object owner;
    public Object pending;
    public Object resource;
    public Object request;

    /** kind and active name the holder's use to its creator; the holder itself reads neither. */
    public ChannelState(int kind, boolean active) {
    }

    /** Stops and releases the player and gives up the audio focus, if held. */
    public void release() {
        if (resource instanceof MediaPlayer) {
            MediaPlayer player = (MediaPlayer) resource;
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Never started: nothing to stop.
            }
            player.release();
        }
        resource = null;
        if (request instanceof AudioFocusRequest) {
            audioManager().abandonAudioFocusRequest((AudioFocusRequest) request);
        }
        request = null;
    }

    /** The source to play, or null when there is none. */
    public String resolve(String source) {
        if (source == null || source.trim().isEmpty()) {
            return null;
        }
        return source.trim();
    }

    public AudioManager audioManager() {
        return (AudioManager) ((Context) owner).getSystemService(Context.AUDIO_SERVICE);
    }
}
