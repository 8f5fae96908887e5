/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.config;

/** Updates the container's remote config: there is no config server, so nothing changes. */
public class WVConfigManager {
    private static final WVConfigManager INSTANCE = new WVConfigManager();

    /** What asks for an update. */
    public enum WVConfigUpdateFromType {
        WVConfigUpdateFromTypeActive,
        WVConfigUpdateFromTypeLaunch,
        WVConfigUpdateFromTypeCustom
    }

    public static WVConfigManager getInstance() {
        return INSTANCE;
    }

    public void updateConfig(WVConfigUpdateFromType from) {
    }
}
