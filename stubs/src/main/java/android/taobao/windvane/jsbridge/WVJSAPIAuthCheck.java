/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.jsbridge;

/** An app check run before each JS bridge call; false refuses the call. */
public interface WVJSAPIAuthCheck {
    boolean apiAuthCheck(String url, String plugin, String action, String params);
}
