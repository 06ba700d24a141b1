package support;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Starts a service that must enter the foreground, as each API level allows. */
public final class ServiceStarter {
    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
