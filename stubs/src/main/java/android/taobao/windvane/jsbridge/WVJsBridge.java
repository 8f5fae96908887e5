/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.JavascriptInterface;

/**
 * The page side of the JS bridge of the WindVane web views, added to each page as
 * {@code window.__windvane__}: the page calls
 * {@code __windvane__.call("Name", "action", paramsJson, callbackId)}; the call runs on the main
 * thread on the plugin registered as Name, and its answer comes back through
 * {@code window.WindVane.onSuccess(callbackId, json)} or {@code onFailure(callbackId, json)}.
 */
public class WVJsBridge {
    /** The name of the bridge object on the page. */
    public static final String NAME = "__windvane__";

    private final IWVWebView webView;
    private final WVPluginEntryManager entries;
    private final Handler main = new Handler(Looper.getMainLooper());

    public WVJsBridge(IWVWebView webView, WVPluginEntryManager entries) {
        this.webView = webView;
        this.entries = entries;
    }

    @JavascriptInterface
    public void call(final String objectName, final String methodName, final String params, final String callbackId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                WVCallMethodContext call = new WVCallMethodContext();
                call.webview = webView;
                call.objectName = objectName;
                call.methodName = methodName;
                call.params = params;
                call.token = callbackId;
                entries.callMethod(call, new WVCallBackContext(webView, callbackId));
            }
        });
    }
}
