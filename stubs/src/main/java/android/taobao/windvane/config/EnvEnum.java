/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.config;

/** The server environment of the container. */
public enum EnvEnum {
    ONLINE,
    PRE,
    DAILY
}
