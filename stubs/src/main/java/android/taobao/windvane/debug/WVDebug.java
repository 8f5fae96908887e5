/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.debug;

/** The container's debug tools: none. */
public class WVDebug {
    public static void init() {
    }
}
