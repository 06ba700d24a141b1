/*
 * Hosts the Flutter engine and bridges it to hardware keys and to the system ringtone picker.
 * configureFlutterEngine creates the BarcodeScanner and RingtonePicker and registers them under
 * four channel names. dispatchKeyEvent turns scanner trigger keys into "BTN_SCAN" and, while the
 * scanner has a stream handler, collects typed characters in scanner.keyBuffer until ENTER posts
 * "SCAN:<text>". onActivityResult completes the picker's pending callback with a map or null.
 * Until configureFlutterEngine runs, both fields are null and both methods simply defer to the
 * superclass.
 */
package com.fenrera;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;

import base.BaseActivity;

import channel.ResultCallback;

import channels.ScannerChannel;

import j6.SharedCallback;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import ringtone.RingtonePicker;

import scanner.BarcodeScanner;

import tasks.DispatchRunnable;

import kotlin.text.StringsKt;

public final class MainActivity extends BaseActivity {
    /** Escáner de códigos de barras: recibe aquí las teclas del lector físico HID y del
     *  trigger hardware del handheld. */
    public BarcodeScanner barcodeScanner;

    /** Elector de tonos del sistema: recibe en {@link #onActivityResult} el tono que
     *  eligió el usuario. */
    public RingtonePicker ringtonePicker;

    public static final int NO_OP_CODE = 0;

    /** Nombres de los canales que usa el lado Dart. */
    public static final String DAEMON_CHANNEL = "com.fenrera/daemon";
    public static final String TONE_CHANNEL = "com.fenrera/tono";
    public static final String LASER_CHANNEL = "com.fenrera/laser";
    public static final String SCANNER_KEYS_CHANNEL = "com.fenrera/escaner_teclas";

    @Override
    public void configureFlutterEngine() {
        barcodeScanner = new BarcodeScanner();
        ringtonePicker = new RingtonePicker(this);
        channels.put(DAEMON_CHANNEL, new SharedCallback(this, 23));
        channels.put(TONE_CHANNEL, new SharedCallback(ringtonePicker, 24));
        channels.put(LASER_CHANNEL, new SharedCallback(new ScannerChannel(this), 25));
        // The scanner is registered directly as the handler for this channel, while the other
        // three handlers are wrapped in SharedCallback.
        channels.put(SCANNER_KEYS_CHANNEL, barcodeScanner);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While configureFlutterEngine has not run, this is null and every event goes straight to
        // super.
        BarcodeScanner scanner = barcodeScanner;
        if (scanner != null) {
            Handler handler = scanner.handler;
            // Trigger keys are consumed on every action, so Flutter never sees them. Only the
            // first down event, with repeat count 0, posts a message, so holding the trigger
            // produces a single BTN_SCAN.
            if (BarcodeScanner.TRIGGER_KEYS.contains(event.getKeyCode())) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getRepeatCount() == 0) {
                        handler.post(new DispatchRunnable(scanner, "BTN_SCAN", 15));
                    }
                }
                return true;
            }
            // Characters are captured only while a stream handler is set. These keys are not
            // consumed and still reach normal dispatch below.
            if (scanner.streamHandler != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    // uptimeMillis is monotonic, so a change to the wall clock cannot break the
                    // gap check.
                    long t = SystemClock.uptimeMillis();
                    StringBuilder builder = scanner.keyBuffer;
                    // Más de 500 ms entre teclas: se descarta lo acumulado.
                    if (builder.length() > 0) {
                        // For example, with the last key at 1000 and this key at 1600, the gap is
                        // 600 > 500, so the buffer is emptied before this key is handled.
                        if (t - scanner.lastKeyTime > 500L) {
                            builder.setLength(0);
                        }
                    }
                    // ENTER or NUMPAD_ENTER ends a scan; a buffer that is empty after trimming
                    // posts nothing.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        // Trimming means " 123 " is posted as "SCAN:123". An ENTER with only
                        // whitespace buffered posts nothing but still clears the buffer.
                        String scan = StringsKt.trim(builder.toString()).toString();
                        builder.setLength(0);
                        // Resetting the time is harmless here because the gap check only runs on a
                        // non-empty buffer.
                        scanner.lastKeyTime = 0L;
                        if (scan.length() > 0) {
                            handler.post(new DispatchRunnable(scanner, "SCAN:" + scan, 15));
                        }
                    } else {
                        // A value of 0 means the key has no character. Combining-accent values
                        // have the sign bit set and are negative, so c > 0 rejects both.
                        int c = event.getUnicodeChar();
                        if (c > 0) {
                            char it = (char) c;
                            // Control characters are dropped without updating lastKeyTime, so they
                            // do not extend the 500 ms window.
                            if (!Character.isISOControl(it)) {
                                // The Unicode replacement character U+FFFD is stored as 'N'.
                                if (it == '\ufffd') {
                                    it = 'N';
                                }
                                builder.append(it);
                                scanner.lastKeyTime = t;
                            }
                        } else {
                            // When the key maps to no single character, its characters string is
                            // used instead, with each character filtered the same way.
                            String chars = event.getCharacters();
                            if (chars != null && chars.length() != 0) {
                                int count = chars.length();
                                for (int index = 0; index < count; index++) {
                                    char ch = chars.charAt(index);
                                    if (!Character.isISOControl(ch)) {
                                        if (ch == '\ufffd') {
                                            ch = 'N';
                                        }
                                        builder.append(ch);
                                        scanner.lastKeyTime = t;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RingtonePicker picker = ringtonePicker;
        // Only request code 20816 is handled here, and only when the picker exists; every other
        // result goes to super.
        if (picker != null && requestCode == 20816) {
            ResultCallback cb = (ResultCallback) picker.pending;
            // pending is cleared before the reply, so a repeated result cannot reply twice to the
            // same callback.
            picker.pending = null;
            if (cb != null) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    cb.reply(null);
                } else {
                    Uri uri = null;
                    try {
                        // TIRAMISU and later use the typed getParcelableExtra overload. Any
                        // exception leaves uri null, which falls back to data.getData().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.class);
                        } else {
                            uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        }
                    } catch (Exception ignored) {}
                    if (uri == null) {
                        uri = data.getData();
                    }
                    if (uri == null) {
                        cb.reply(null);
                        return;
                    }
                    // El permiso persistente es opcional: si no se concede, se sigue igual.
                    try {
                        // A persistable read grant is attempted only when the result intent
                        // carries a grant flag. Any failure is ignored and the reply is still
                        // sent.
                        if ((data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) != 0) {
                            try {
                                ((Activity) picker.owner).getContentResolver().takePersistableUriPermission(
                                        uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } catch (SecurityException ignored) {}
                        }
                    } catch (Exception ignored) {}
                    String nombre = picker.queryTitle(uri);
                    if (nombre == null) {
                        nombre = "Tono elegido";
                    }
                    // If no path can be resolved, the map's "path" repeats the uri string, so Dart
                    // always receives three non-null values.
                    String path = picker.resolvePath(uri, nombre);
                    cb.reply(MapsKt.mapOf(
                            new Pair<>("uri", uri.toString()),
                            new Pair<>("path", path != null ? path : uri.toString()),
                            new Pair<>("nombre", nombre)
                    ));
                }
            }
            // Returning here keeps super from also handling this result.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
