/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.util;

import android.taobao.windvane.config.GlobalConfig;
import android.util.Log;

/** The container's log: android.util.Log. */
public class TaoLog {
    /** Whether the app turned the container's log on (WindVaneSDK.openLog). */
    public static boolean getLogStatus() {
        return GlobalConfig.getInstance().isLogOpen();
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
