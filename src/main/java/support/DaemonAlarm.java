package support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.fenrera.GpsDaemonAlarmReceiver;

/**
 * The daemon's one tick alarm. Its PendingIntent is the one that the daemon channel's stop cancels.
 */
public final class DaemonAlarm {
    /** Time between two ticks. */
    public static final long INTERVAL_MS = 5 * 60 * 1000L;

    private static PendingIntent tick(Context context) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app, GpsDaemonAlarmReceiver.class);
        intent.setAction("com.fenrera.action.GPS_DAEMON_TICK");
        return PendingIntent.getBroadcast(app, 7402, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** Sets the tick delayMs from now, replacing any tick already set. */
    public static void schedule(Context context, long delayMs) {
        AlarmManager manager = context.getSystemService(AlarmManager.class);
        manager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delayMs, tick(context));
    }

    public static void scheduleNext(Context context) {
        schedule(context, INTERVAL_MS);
    }

    /** Cancels the tick. */
    public static void reset(Context context) {
        context.getSystemService(AlarmManager.class).cancel(tick(context));
    }
}
