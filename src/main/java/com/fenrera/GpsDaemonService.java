/*
 * Keeps a location-type foreground service alive for as long as the "fenrera_gps_daemon_on"
 * preference is true. onCreate creates the low-importance channel if it is missing, then goes
 * foreground. Each onStartCommand rechecks the preference: it stops the service if the preference
 * is off, and otherwise reposts the notification and schedules the next DaemonAlarm tick. The
 * static running flag is set after startForeground and cleared in onDestroy, and
 * GpsDaemonAlarmReceiver reads it to decide whether to start the service again.
 */
package com.fenrera;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import support.DaemonAlarm;
import support.Prefs;

/**
 * Servicio foreground del daemon de GPS.
 *
 * <p>Muestra una notificación discreta y persistente (obligatoria para un servicio
 * foreground).
 */
public final class GpsDaemonService extends Service {

    /** El servicio está en primer plano (vuelve a false en onDestroy). */
    public static volatile boolean running;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O, and the channel must exist before
        // startForegroundNotification builds a notification on "fenrera_gps_daemon". The null
        // check makes creation happen only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null && nm.getNotificationChannel("fenrera_gps_daemon") == null) {
                NotificationChannel ch = new NotificationChannel(
                        "fenrera_gps_daemon",
                        "fenreRa GPS",
                        NotificationManager.IMPORTANCE_LOW); // discreta, sin sonido
                ch.setDescription("Ubicación activa en segundo plano");
                ch.setShowBadge(false);
                nm.createNotificationChannel(ch);
            }
        }
        // A service launched with startForegroundService must call startForeground shortly after
        // it starts, or the system stops the app, so this happens as soon as the service is
        // created.
        startForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Si el daemon se desactivó mientras estábamos vivos, salir sin trabajar.
        if (!Prefs.of(this).getBoolean("fenrera_gps_daemon_on", false)) {
            // The notification is removed before stopSelf, and START_NOT_STICKY keeps the system
            // from recreating a service that was switched off.
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }
        // Reposting under the same id 7401 replaces the existing notification instead of adding a
        // second one, and setOnlyAlertOnce keeps the update silent.
        startForegroundNotification();
        DaemonAlarm.scheduleNext(this);
        // START_STICKY lets the system recreate the service after a kill, and onCreate then brings
        // it back to the foreground.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Si el daemon sigue encendido, reprograma el tick antes de morir.
        if (Prefs.of(this).getBoolean("fenrera_gps_daemon_on", false)) {
            // The tick is rescheduled so the receiver can restart the service after it dies.
            DaemonAlarm.scheduleNext(this);
        }
        // Clearing the flag here makes the next alarm tick try to start the service again.
        running = false;
        super.onDestroy();
    }

    public void startForegroundNotification() {
        // The launcher intent is used first; the explicit MainActivity intent with NEW_TASK and
        // CLEAR_TOP is only a fallback.
        Intent openApp = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (openApp == null) {
            openApp = new Intent(this, MainActivity.class);
            openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // FLAG_UPDATE_CURRENT overwrites any existing PendingIntent with request code 0 for this
        // intent, so repeated calls reuse a single PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(
                this, 0, openApp,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notif = new NotificationCompat.Builder(this, "fenrera_gps_daemon")
                .setContentTitle("fenreRa · GPS")
                .setContentText("Ubicación activa en segundo plano")
                .setSmallIcon(R.drawable.ic_stat_gps)
                .setColor(getColor(R.color.gps_teal))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentIntent(pi)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();

        // From Q onward the location service type is passed along with the notification; before Q
        // the plain two-argument startForeground is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceCompat.startForeground(this, 7401, notif, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                ServiceCompat.startForeground(
                        this, 7401, notif,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            }
        } else {
            startForeground(7401, notif);
        }
        // The flag is set only after startForeground returns, so it stays unchanged if that call
        // throws.
        running = true;
    }
}
