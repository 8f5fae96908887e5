/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.jsbridge.api;

/** Registers the container's built-in JS APIs: none here (the app registers its plugins itself). */
public class WVAPI {
    public static void setup() {
    }
}
