/*
 * Drives MainActivity through its registered channels and its key dispatch, acting as the Dart
 * side and as a hardware reader would, then checks the replies and the events the scanner posts.
 * Scanner events go through the main looper, so sent() idles it before each check.
 */
package com.fenrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Start, scanner keys and laser, through the channels that MainActivity registers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Calls method on the channel as the Dart side would; answers the reply. */
    static V5.o_2 call(MainActivity activity, String channel, String method, Object arguments) {
        // Each call gets a fresh reply object, which callers read after onMethodCall returns.
        V5.o_2 result = new V5.o_2();
        ((W5.c_2) activity.channels.get(channel)).onMethodCall(new W5.o_2(method, arguments), result);
        return result;
    }

    static MainActivity launch() {
        // setup() takes the activity through its start-up callbacks, so the channels exist once it
        // returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private final MainActivity activity = launch();
    private final List<Object> events = new ArrayList<>();

    private boolean key(int action, int code, int repeat) {
        // Down time and event time are both 0, and the result tells whether the activity consumed
        // the key.
        return activity.dispatchKeyEvent(new KeyEvent(0, 0, action, code, repeat));
    }

    private void type(int... codes) {
        for (int code : codes) {
            key(KeyEvent.ACTION_DOWN, code, 0);
            key(KeyEvent.ACTION_UP, code, 0);
        }
    }

    private List<Object> sent() {
        // Runs the dispatches posted to the main looper, so the events list is complete before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    @Test
    public void startRegistersTheFourChannels() {
        // Comparing against keySet order checks the registration order as well as the names.
        assertEquals(List.of(MainActivity.DAEMON_CHANNEL, MainActivity.TONE_CHANNEL,
                MainActivity.LASER_CHANNEL, MainActivity.SCANNER_KEYS_CHANNEL), List.copyOf(activity.channels.keySet()));
        assertEquals(activity.barcodeScanner, activity.channels.get(MainActivity.SCANNER_KEYS_CHANNEL));
        assertEquals(false, call(activity, MainActivity.DAEMON_CHANNEL, "isRunning", null).value);
    }

    @Test
    public void keysEndInAScanOnEnter() {
        // The 9 typed before onListen is not buffered, so the Enter yields SCAN:123 alone.
        type(KeyEvent.KEYCODE_9);
        activity.barcodeScanner.onListen(null, events::add);
        type(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_ENTER);
        assertEquals(List.of("SCAN:123"), sent());
    }

    @Test
    public void gapsBlanksAndCharactersShapeTheScan() {
        activity.barcodeScanner.onListen(null, events::add);
        type(KeyEvent.KEYCODE_1);
        // Robolectric's SystemClock.sleep advances the clock by 501 ms, and the 1 typed before
        // this gap is missing from the scan below.
        SystemClock.sleep(501);
        // Neither code 160 nor the space adds a character, so this run gives SCAN:2.
        type(KeyEvent.KEYCODE_2, 160, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER);
        KeyEvent characters = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN);
        // getCharacters reads mCharacters, so one event carries the whole string ab.
        ReflectionHelpers.setField(characters, "mCharacters", "ab");
        activity.dispatchKeyEvent(characters);
        type(KeyEvent.KEYCODE_ENTER);
        assertEquals(List.of("SCAN:2", "SCAN:ab"), sent());
        // After onCancel the sink is null and keys send nothing, so the count stays at 2.
        activity.barcodeScanner.onCancel(null);
        type(KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_ENTER);
        assertEquals(2, sent().size());
    }

    @Test
    public void triggerKeySendsOnePressAndIsConsumed() {
        activity.barcodeScanner.onListen(null, events::add);
        // The down, its repeat and the up of trigger 520 are all consumed, yet only the first down
        // sends BTN_SCAN.
        assertTrue(key(KeyEvent.ACTION_DOWN, 520, 0));
        assertTrue(key(KeyEvent.ACTION_DOWN, 520, 1));
        assertTrue(key(KeyEvent.ACTION_UP, 520, 0));
        assertEquals(List.of("BTN_SCAN"), sent());
    }

    @Test
    public void laserSendsEachScanBroadcast() {
        V5.o_2 reply = call(activity, MainActivity.LASER_CHANNEL, "activarLaser", null);
        // The laser call is answered at once with null, not left pending.
        assertTrue(reply.answered);
        assertNull(reply.value);
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("start", sent.get(0).getStringExtra("cmd"));
        assertEquals("START_SCANNING", sent.get(1).getStringExtra("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER"));
        assertTrue(call(activity, MainActivity.LASER_CHANNEL, "otro", null).notImplemented);
    }
}
