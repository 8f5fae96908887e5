/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugins of one web view: each is created on its first call and kept; objects added with
 * {@link #addEntry} take precedence. {@link #callMethod} routes a call to its plugin.
 */
public class WVPluginEntryManager {
    private final Context context;
    private final IWVWebView webView;
    private final Map<String, Object> entries = new HashMap<>();

    public WVPluginEntryManager(Context context, IWVWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void addEntry(String name, Object plugin) {
        entries.put(name, plugin);
    }

    /** The plugin object for the name (created from the registry if needed), or null. */
    public Object getEntry(String name) {
        Object entry = entries.get(name);
        if (entry == null) {
            entry = WVPluginManager.createPlugin(name, context, webView);
            if (entry != null) {
                entries.put(name, entry);
            }
        }
        return entry;
    }

    /**
     * Runs the call on its plugin after the app's API checks ({@link WVJsbridgeService}); answers
     * the callback with an error when a check refuses, no plugin has the name or the plugin has no
     * such action. Returns whether a plugin took the call.
     */
    public boolean callMethod(WVCallMethodContext call, WVCallBackContext callback) {
        String url = webView == null ? null : webView.getUrl();
        if (!WVJsbridgeService.check(url, call.objectName, call.methodName, call.params)) {
            callback.error(new WVResult("HY_NO_PERMISSION"));
            return false;
        }
        Object entry = getEntry(call.objectName);
        try {
            if (entry instanceof WVApiPlugin && ((WVApiPlugin) entry).execute(call.methodName, call.params, callback)) {
                return true;
            }
        } catch (JSONException e) {
            callback.error(new WVResult("HY_PARAM_ERR"));
            return false;
        }
        callback.error(new WVResult("HY_NO_HANDLER"));
        return false;
    }

    /** Hands a result of a screen the page's plugins opened to each plugin of this web view. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Object entry : entries.values()) {
            if (entry instanceof WVApiPlugin) {
                ((WVApiPlugin) entry).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onDestroy() {
        for (Object entry : entries.values()) {
            if (entry instanceof WVApiPlugin) {
                ((WVApiPlugin) entry).onDestroy();
            }
        }
        entries.clear();
    }
}
