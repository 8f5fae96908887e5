/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.extra.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.util.AttributeSet;
import android.view.View;

import com.uc.webview.export.WebView;

/**
 * The WindVane web view: the platform web view with the JS bridge (see {@link WVJsBridge}) to the
 * app's registered plugins, and an error page ({@link WVUIModel}).
 */
public class WVUCWebView extends WebView implements IWVWebView {
    /** Message: the page failed to load (the error page is shown). */
    public static final int MSG_LOAD_ERROR = 402;

    protected Context context;
    private WVPluginEntryManager entryManager;
    private WVUIModel wvUIModel;

    public WVUCWebView(Context context) {
        super(context);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init(Context context) {
        this.context = context;
        entryManager = new WVPluginEntryManager(context, this);
        wvUIModel = new WVUIModel(context, this);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new WVJsBridge(this, entryManager), WVJsBridge.NAME);
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient(context));
    }

    /** Nothing to set up: there is no UC core, pages render in the platform web view. */
    public static void initUCCore(Context context) {
    }

    /** Whether the UC core renders: never here. */
    public static boolean getUCSDKSupport() {
        return false;
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    public void setWvUIModel(WVUIModel model) {
        wvUIModel = model;
    }

    /** Handles a message of the web view: {@link #MSG_LOAD_ERROR} shows the error page. */
    public void onMessage(int what, Object obj) {
        if (what == MSG_LOAD_ERROR && wvUIModel != null) {
            wvUIModel.loadErrorPage();
        }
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

    /** Hands a result of a screen the page opened to this web view's plugins. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        entryManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        entryManager.onDestroy();
        super.destroy();
    }
}
