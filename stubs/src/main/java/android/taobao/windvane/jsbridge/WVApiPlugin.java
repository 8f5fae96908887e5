/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONException;

/**
 * A JS bridge plugin of the app: registered by name with {@link WVPluginManager}, it answers the
 * page's calls {@code name.action(params)} in {@link #execute}.
 */
public class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /**
     * Answers one call. Returns false when the plugin has no such action (the caller then answers
     * the page with an error); a plugin that overrides nothing has none.
     */
    public boolean execute(String action, String params, WVCallBackContext callback) throws JSONException {
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
