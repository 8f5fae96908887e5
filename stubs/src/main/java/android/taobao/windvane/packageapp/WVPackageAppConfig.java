/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.packageapp;

/** The package-app (offline page package) config: no packages. */
public class WVPackageAppConfig {
}
