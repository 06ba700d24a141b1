/*
 * Plays, stops and picks tones through the tone channel, checking the MediaPlayer held in
 * ringtonePicker.resource and the focus request held in ringtonePicker.request. The shadow player
 * only opens sources registered with media info, so audioFile writes a file and registers it, and
 * the shadow audio manager records focus requests and abandons. A pick is answered only once
 * onActivityResult delivers its result, so those tests keep the reply and read it later.
 */
package com.fenrera;

import static com.fenrera.MainActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Tones: play, stop and pick, through MainActivity's tone channel. */
@RunWith(RobolectricTestRunner.class)
public class ToneTest {
    private final MainActivity activity = MainActivityTest.launch();
    private final ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));

    private V5.o_2 tone(String method, String uri) {
        // A null uri sends null arguments; otherwise the uri goes under the key uri.
        return call(activity, MainActivity.TONE_CHANNEL, method, uri == null ? null : Map.of("uri", uri));
    }

    private String audioFile(String name, int size) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        // The file holds size zero bytes, so a size of 0 gives the empty file that is refused
        // below.
        Files.write(file.toPath(), new byte[size]);
        // Media info with a 1000 ms duration and no preparation delay lets the shadow player open
        // the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file.getAbsolutePath();
    }

    private MediaPlayer player() {
        // The player currently held, or null once it has been released.
        return (MediaPlayer) activity.ringtonePicker.resource;
    }

    @Test
    public void playToneHoldsOnePlayerUntilItEnds() throws Exception {
        String path = audioFile("aviso.ogg", 8);
        assertEquals(true, tone("playTone", path).value);
        MediaPlayer first = player();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
        // Surrounding spaces are trimmed before use, and the new play replaces the first player,
        // which ends up released.
        assertEquals(true, tone("playTone", " " + path + " ").value);
        assertNotSame(first, player());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Completion releases the player and gives up the focus, leaving both fields null.
        shadowOf(player()).invokeCompletionListener();
        assertNull(player());
        assertNull(activity.ringtonePicker.request);
        assertTrue(audio.getLastAbandonedAudioFocusRequest() != null);
        tone("playTone", path);
        // An error from the player releases it just as completion does.
        shadowOf(player()).invokeErrorListener(1, 0);
        assertNull(player());
        tone("playTone", path);
        MediaPlayer last = player();
        assertEquals(true, tone("stopTone", null).value);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        assertNull(player());
    }

    @Test
    public void badUrisAnswerErrorsAndHoldNothing() throws Exception {
        // Missing arguments and a blank uri are both bad arguments, since trimming leaves nothing
        // to play.
        assertEquals("bad_args", tone("playTone", null).errorCode);
        assertEquals("bad_args", tone("playTone", "  ").errorCode);
        V5.o_2 missing = tone("playTone", new File(activity.getFilesDir(), "no.ogg").getPath());
        assertEquals("play_failed", missing.errorCode);
        assertEquals("Archivo de tono no encontrado", missing.errorMessage);
        // The empty file fails even though the shadow knows it, so a zero-length tone is refused.
        assertEquals("play_failed", tone("playTone", audioFile("vacio.ogg", 0)).errorCode);
        assertNull(player());
        assertNull(activity.ringtonePicker.request);
    }

    @Test
    public void pickToneAnswersThePickedToneOnce() throws Exception {
        audioFile("campana.ogg", 8);
        V5.o_2 pick = tone("pickTone", null);
        // The pick stays unanswered while the chooser is open.
        assertEquals(false, pick.answered);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("audio/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());
        // A second pick while one is still pending is answered busy at once.
        assertEquals("busy", tone("pickTone", null).errorCode);

        Uri uri = Uri.parse("content://com.fenrera.pasteboard/campana.ogg");
        // Delivering the result answers the pending pick with a map holding the uri, the file's
        // name and a path.
        activity.onActivityResult(20816, Activity.RESULT_OK, new Intent().setData(uri));
        Map<?, ?> picked = (Map<?, ?>) pick.value;
        assertEquals(uri.toString(), picked.get("uri"));
        assertEquals("campana.ogg", picked.get("nombre"));
        String path = (String) picked.get("path");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The returned path plays once the shadow knows its data source.
        assertEquals(true, tone("playTone", path).value);

        V5.o_2 cancelled = tone("pickTone", null);
        // A cancelled pick is answered with null instead of staying pending.
        activity.onActivityResult(20816, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.answered);
        assertNull(cancelled.value);
        V5.o_2 unnamed = tone("pickTone", null);
        Uri file = Uri.fromFile(new File(activity.getFilesDir(), "campana.ogg"));
        // For a file uri the name falls back to a fixed label.
        activity.onActivityResult(20816, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals("Tono elegido", ((Map<?, ?>) unnamed.value).get("nombre"));
    }
}
