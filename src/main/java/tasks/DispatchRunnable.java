package tasks;

import channel.ResultCallback;
import scanner.BarcodeScanner;

/** Sends one event to the scanner's sink, if the Dart side still listens. */
public final class DispatchRunnable implements Runnable {
    private final BarcodeScanner scanner;
    private final Object event;

    public DispatchRunnable(BarcodeScanner scanner, Object event, int kind) {
        this.scanner = scanner;
        this.event = event;
    }

    @Override
    public void run() {
        ResultCallback sink = scanner.streamHandler;
        if (sink != null) {
            sink.reply(event);
        }
    }
}
