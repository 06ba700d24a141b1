// Stand-in for the WebView plugin's error helpers: hand an error to a reply's callback.
package f3;

import P.g_2;

public final class a_2 {
    /** Hands error to callback, the reply of apiName's message. */
    public static void n(j6.a_2 error, String apiName, Object callback) {
        ((g_2) callback).o(error);
    }

    public static void p(String code, String message, String details, String apiName, Object callback) {
        n(new j6.a_2(code, message, details), apiName, callback);
    }
}
