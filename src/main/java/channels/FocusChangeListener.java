package channels;

import android.media.AudioManager;

/** A tone is short: focus changes while it plays are let be. */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
