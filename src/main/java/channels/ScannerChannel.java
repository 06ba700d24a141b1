package channels;

import android.content.Context;

import java.util.List;

/** Laser channel: the broadcasts that start the handheld's scan engine. */
public final class ScannerChannel {
    public static final List<String> scanActions = List.of(
            "android.intent.action.SCAN_CMD",
            "com.symbol.datawedge.api.ACTION");

    public final Context context;

    public ScannerChannel(Context context) {
        this.context = context;
    }
}
