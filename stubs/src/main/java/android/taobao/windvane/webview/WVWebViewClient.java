/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

/** The page callbacks of a {@link WVWebView}: the platform's defaults. */
public class WVWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }
}
