// Stand-in for the WebView plugin's WebViewClient API: a holds the registrar.
package j6;

public final class m_2 {
    public final f a;

    public m_2(f a) {
        this.a = a;
    }
}
