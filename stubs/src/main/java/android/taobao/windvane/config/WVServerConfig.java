/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.config;

/**
 * The container's lists of trusted and third-party domains. They come from the remote config,
 * which does not exist here: no URL is on either list, and the app's own checks decide.
 */
public class WVServerConfig {
    public static boolean isTrustedUrl(String url) {
        return false;
    }

    public static boolean isThirdPartyUrl(String url) {
        return false;
    }
}
