// Stand-in for the WebView plugin's registrar part: X is the instance manager or a reply's callback.
package j6;

public final class f {
    public final Object X;

    public f(Object X) {
        this.X = X;
    }
}
