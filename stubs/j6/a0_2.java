// Stand-in for the WebView plugin's WebViewClient, made for its API.
package j6;

import android.webkit.WebViewClient;

public final class a0_2 extends WebViewClient {
    public final m_2 api;

    public a0_2(m_2 api) {
        this.api = api;
    }
}
