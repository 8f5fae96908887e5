/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.syswebview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

/** Reads the version of the platform web view. */
public class SystemWebViewChecker {
    /** Would report the web view version once: there is no report channel here. */
    public static void commitSystemWebViewInfoOnce(Context context) {
    }

    /** The version of the platform web view package, or "" when unknown. */
    public static String getSystemWebViewVersionLocal() {
        PackageInfo info = WebView.getCurrentWebViewPackage();
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
