package support;

import android.content.Context;
import android.content.SharedPreferences;

/** Preferencias del daemon de GPS, compartidas por Java y Kotlin. */
public final class Prefs {
    public static SharedPreferences of(Context context) {
        return context.getSharedPreferences("fenrera_gps_daemon", Context.MODE_PRIVATE);
    }
}
