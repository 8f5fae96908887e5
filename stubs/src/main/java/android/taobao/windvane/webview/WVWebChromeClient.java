/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/** The chrome callbacks of a {@link WVWebView}: the platform's defaults. */
public class WVWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient(Context context) {
        mContext = context;
    }
}
