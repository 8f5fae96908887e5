/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.util;

import android.content.Context;

/** Device identifiers: none are read (they need a privileged permission), so both are "". */
public class PhoneInfo {
    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }
}
