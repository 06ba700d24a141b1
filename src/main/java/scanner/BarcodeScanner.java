package scanner;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;

import channel.ResultCallback;

/**
 * Key-event channel of the barcode scanner: while the Dart side listens, MainActivity buffers the
 * HID reader's keys here and posts each scan and trigger press to the sink.
 */
public final class BarcodeScanner {
    /** Scan trigger keycodes of common handhelds. */
    public static final Set<Integer> TRIGGER_KEYS = Set.of(520, 521, 522, 523);

    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The Dart side's event sink; null while nobody listens. */
    public volatile ResultCallback streamHandler;

    public final StringBuilder keyBuffer = new StringBuilder();

    public long lastKeyTime;

    public void onListen(Object arguments, ResultCallback sink) {
        streamHandler = sink;
    }

    public void onCancel(Object arguments) {
        streamHandler = null;
    }
}
