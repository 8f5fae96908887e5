/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.packageapp;

/** Keeps the package-app config. */
public class WVPackageAppService {
    private static WVPackageAppConfig config;

    public static void registerWvPackageAppConfig(WVPackageAppConfig packageAppConfig) {
        config = packageAppConfig;
    }
}
