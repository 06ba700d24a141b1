/*
 * Runs when a tone player finishes playing and calls release on the ChannelState it was built
 * with; the player argument is not used.
 */
package channels;

import android.media.MediaPlayer;

import state.ChannelState;

/** Releases the tone once it has played. */
public final class ToneCompletionListener implements MediaPlayer.OnCompletionListener {
    private final ChannelState holder;

    public ToneCompletionListener(ChannelState holder) {
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        holder.release();
    }
}
