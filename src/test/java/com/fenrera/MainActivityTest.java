package com.fenrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Start, scanner keys and laser, through the channels that MainActivity registers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Calls method on the channel as the Dart side would; answers the reply. */
    static V5.o_2 call(MainActivity activity, String channel, String method, Object arguments) {
        V5.o_2 result = new V5.o_2();
        ((W5.c_2) activity.channels.get(channel)).onMethodCall(new W5.o_2(method, arguments), result);
        return result;
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startRegistersTheFourChannels() {
        MainActivity activity = launch();
        assertEquals(List.of(MainActivity.DAEMON_CHANNEL, MainActivity.TONE_CHANNEL,
                MainActivity.LASER_CHANNEL, MainActivity.SCANNER_KEYS_CHANNEL), List.copyOf(activity.channels.keySet()));
        assertEquals(activity.barcodeScanner, activity.channels.get(MainActivity.SCANNER_KEYS_CHANNEL));
        assertEquals(false, call(activity, MainActivity.DAEMON_CHANNEL, "isRunning", null).value);
    }
}
