// Stand-in for the WebView plugin's error for the Dart side: code, message and details.
package j6;

public final class a_2 extends RuntimeException {
    public final String I;
    public final String X;
    public final Object Y;

    public a_2(String code, String message, Object details) {
        super(message);
        I = code;
        X = message;
        Y = details;
    }
}
