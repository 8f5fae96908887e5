/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.util;

import android.content.res.Resources;

/** The size of the screen in pixels. */
public class ScreenUtil {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
