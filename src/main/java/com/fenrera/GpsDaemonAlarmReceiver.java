package com.fenrera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import support.DaemonAlarm;
import support.Prefs;
import support.ServiceStarter;

/**
 * Receptor del tick periódico del daemon de GPS. Si el daemon está encendido y el
 * servicio no está corriendo, intenta arrancarlo.
 */
public final class GpsDaemonAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the daemon tick action is handled; a null intent or any other action returns
        // without touching the alarm.
        if (intent == null || !"com.fenrera.action.GPS_DAEMON_TICK".equals(intent.getAction())) {
            return;
        }
        if (!Prefs.of(context).getBoolean("fenrera_gps_daemon_on", false)) {
            return;
        }
        if (!GpsDaemonService.running) {
            try {
                ServiceStarter.startForegroundService(context, new Intent(context, GpsDaemonService.class));
            } catch (Exception ignored) {
                // Si no se puede arrancar el servicio, se sigue igual.
            }
            // Runs whether or not the start attempt threw.
            DaemonAlarm.schedule(context, 0L);
        }
        // Reached on every tick while the daemon flag is on, so the tick chain continues even when
        // the service is already running.
        DaemonAlarm.scheduleNext(context);
    }
}
