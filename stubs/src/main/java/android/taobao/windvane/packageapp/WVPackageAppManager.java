/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.packageapp;

import android.content.Context;

/** The package apps (offline page packages): none are installed, pages load from their URLs. */
public class WVPackageAppManager {
    private static final WVPackageAppManager INSTANCE = new WVPackageAppManager();

    public static WVPackageAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean isMainProcess) {
    }
}
