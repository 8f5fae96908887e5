/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The registry of the app's JS bridge plugins, by the name pages call them with. */
public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin) {
        registerPlugin(name, plugin, true);
    }

    /** Registers a plugin class; the flag (kept by the SDK for its own checks) changes nothing here. */
    public static void registerPlugin(String name, Class<? extends WVApiPlugin> plugin, boolean flag) {
        if (name != null && plugin != null) {
            PLUGINS.put(name, plugin);
        }
    }

    public static void unregisterPlugin(String name) {
        PLUGINS.remove(name);
    }

    public static Class<? extends WVApiPlugin> getPluginClass(String name) {
        return name == null ? null : PLUGINS.get(name);
    }

    /** A new initialised instance of the plugin registered under the name, or null. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> cls = getPluginClass(name);
        if (cls == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = cls.getDeclaredConstructor().newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create plugin " + name, e);
        }
    }
}
