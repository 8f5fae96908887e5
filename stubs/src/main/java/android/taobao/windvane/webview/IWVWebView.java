/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;

/** A WindVane web view as plugins see it. */
public interface IWVWebView {
    View getView();

    Context getContext();

    String getUrl();

    void loadUrl(String url);

    /** Runs the script on the page (no result). */
    void evaluateJavascript(String script);

    /** Posts to the web view's thread; false when it is not attached. */
    boolean _post(Runnable runnable);
}
