/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.jsbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the app's checks that every JS bridge call must pass. */
public class WVJsbridgeService {
    private static final List<WVJSAPIAuthCheck> CHECKS = new CopyOnWriteArrayList<>();

    public static void registerJsbridgePreprocessor(WVJSAPIAuthCheck check) {
        if (check != null) {
            CHECKS.add(check);
        }
    }

    /** Whether every registered check lets the call through. */
    public static boolean check(String url, String plugin, String action, String params) {
        for (WVJSAPIAuthCheck check : CHECKS) {
            if (!check.apiAuthCheck(url, plugin, action, params)) {
                return false;
            }
        }
        return true;
    }
}
