// Stand-in for the WebView plugin's WebStorage API: a holds the registrar.
package j6;

public final class h_2 {
    public final f a;

    public h_2(f a) {
        this.a = a;
    }
}
