/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.packageapp.zipapp.utils;

/** Reads files of the package apps: none are installed. */
public class ZipAppUtils {
    /** The text of the URL's file in the named package app, or null when there is none. */
    public static String getStreamByUrl(String appName, String url) {
        return null;
    }
}
