/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.view.View;
import android.webkit.WebView;

/**
 * The WindVane web view on the platform core: the platform web view with the JS bridge (see
 * {@link WVJsBridge}) to the app's plugins and an error page ({@link WVUIModel}).
 */
public class WVWebView extends WebView implements IWVWebView {
    private final WVPluginEntryManager entryManager;
    private WVUIModel wvUIModel;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public WVWebView(Context context) {
        super(context);
        entryManager = new WVPluginEntryManager(context, this);
        wvUIModel = new WVUIModel(context, this);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new WVJsBridge(this, entryManager), WVJsBridge.NAME);
    }

    /** Adds a plugin object under a name for this web view only. */
    public void addJsObject(String name, Object plugin) {
        entryManager.addEntry(name, plugin);
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public boolean _post(Runnable runnable) {
        return post(runnable);
    }

    @Override
    public void destroy() {
        entryManager.onDestroy();
        super.destroy();
    }
}
