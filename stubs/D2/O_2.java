// Stand-in for the camera library's logger.
package D2;

import android.util.Log;

public final class O_2 {
    public static void c(String tag, String message) {
        Log.w(tag, message);
    }
}
