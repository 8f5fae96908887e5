/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebChromeClient;

/** The chrome callbacks of a {@link WVUCWebView}: the platform's defaults; no file chooser. */
public class WVUCWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        mContext = context;
    }

    /** Called when a page asks for a file; answers no file. */
    public void openFileChooser(ValueCallback<Uri> callback) {
        callback.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
        openFileChooser(callback);
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        openFileChooser(callback, acceptType);
    }
}
