/*
 * Exercises the daemon channel, the foreground service and the tick receiver, reading outcomes
 * from the channel reply, the preference flag and what the Robolectric shadows recorded of alarms
 * and services. Each test gets a freshly launched activity, and flag() writes the preference
 * directly whenever the service or receiver must see a given state.
 */
package com.fenrera;

import static com.fenrera.MainActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.Map;

import support.Prefs;

/** Thermal reading and the GPS daemon: channel, service and tick receiver. */
@RunWith(RobolectricTestRunner.class)
public class GpsDaemonTest {
    private final MainActivity activity = MainActivityTest.launch();
    private final Application app = activity.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    private Object daemon(String method) {
        // Arguments are always null, and only the reply's value comes back.
        return call(activity, MainActivity.DAEMON_CHANNEL, method, null).value;
    }

    private void flag(boolean on) {
        // commit writes before returning, so the service or receiver called next already reads the
        // new value.
        Prefs.of(app).edit().putBoolean("fenrera_gps_daemon_on", on).commit();
    }

    private void tick(Intent intent) {
        // Calls onReceive directly, so null intents and foreign actions reach the receiver too.
        new GpsDaemonAlarmReceiver().onReceive(app, intent);
    }

    @Test
    public void termicaReadsBatteryAndThermalStatus() {
        assertNull(((Map<?, ?>) daemon("termica")).get("bateriaC"));
        shadowOf(app.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 312));
        // The battery extra is in tenths of a degree, so 312 reads as 31.2, and the moderate
        // thermal status is reported as its platform value 2.
        assertEquals(Map.of("bateriaC", 31.2, "estadoTermico", 2), daemon("termica"));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 0));
        // A temperature of 0 counts as no reading, not as 0.0.
        assertNull(((Map<?, ?>) daemon("termica")).get("bateriaC"));
        assertTrue(call(activity, MainActivity.DAEMON_CHANNEL, "otro", null).notImplemented);
    }

    @Test
    public void startRunsTheServiceAndStopEndsIt() {
        assertEquals(true, daemon("start"));
        assertTrue(Prefs.of(app).getBoolean("fenrera_gps_daemon_on", false));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Robolectric only records started services, so the recorded start intent is fed to a
        // service instance built here.
        Intent started = shadowApp.getNextStartedService();
        ServiceController<GpsDaemonService> service = Robolectric.buildService(GpsDaemonService.class, started).create();
        // With the flag on, the service asks to be restarted if it is killed.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(started, 0, 1));
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(7401, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("fenrera_gps_daemon", notification.getChannelId());
        assertEquals(R.drawable.ic_stat_gps, notification.getSmallIcon().getResId());
        assertEquals(app.getColor(R.color.gps_teal), notification.color);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(true, daemon("isRunning"));

        // Stop can cancel the tick because DaemonAlarm rebuilds an equal PendingIntent from the
        // same action and request code.
        assertEquals(true, daemon("stop"));
        assertFalse(Prefs.of(app).getBoolean("fenrera_gps_daemon_on", true));
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(GpsDaemonService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // With the flag already off, destroy marks the service stopped and sets no new tick.
        service.destroy();
        assertFalse(GpsDaemonService.running);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void serviceStopsItselfWhenTheFlagIsOffAndTicksOnWhenOn() {
        ServiceController<GpsDaemonService> service = Robolectric.buildService(GpsDaemonService.class).create();
        // With no flag written, a null restart intent makes the service ask not to be restarted,
        // stop itself and leave the foreground.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(null, 0, 1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // Setting the flag before destroy makes destroy set one tick.
        flag(true);
        service.destroy();
        assertFalse(GpsDaemonService.running);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void tickStartsTheServiceOnlyWhenItShould() {
        Intent tick = new Intent("com.fenrera.action.GPS_DAEMON_TICK");
        flag(true);
        // A null intent and a foreign action are ignored even with the flag on, and the right
        // action is ignored with the flag off.
        tick(null);
        tick(new Intent("otra"));
        flag(false);
        tick(tick);
        assertNull(shadowApp.getNextStartedService());
        assertEquals(0, alarms.getScheduledAlarms().size());
        flag(true);
        // running is a static field and is set by hand here, where false means no service is up.
        GpsDaemonService.running = false;
        tick(tick);
        assertEquals(GpsDaemonService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Takes the alarm off the shadow's list, so the count below shows only what the next tick
        // sets.
        alarms.getNextScheduledAlarm();
        GpsDaemonService.running = true;
        tick(tick);
        // While the service runs, a tick starts nothing but still sets the next tick.
        assertNull(shadowApp.getNextStartedService());
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Resets the static field so its value does not carry into code run afterwards.
        GpsDaemonService.running = false;
    }
}
