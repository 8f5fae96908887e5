/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.extra.jsbridge;

/** Registers the container's own JS APIs: none here (the app registers its plugins itself). */
public class TBJsApiManager {
    public static void initJsApi() {
    }
}
