/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.config;

/** The app's parameters given to the container at start. */
public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
}
