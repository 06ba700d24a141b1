/*
 * Calls release on its ChannelState when a tone player reports an error.
 */
package channels;

import android.media.MediaPlayer;

import state.ChannelState;

/** Releases the tone when playback fails. */
public final class ToneErrorListener implements MediaPlayer.OnErrorListener {
    private final ChannelState holder;

    public ToneErrorListener(ChannelState holder) {
        this.holder = holder;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        holder.release();
        // True marks the error as handled, so MediaPlayer skips the completion callback.
        return true;
    }
}
