/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane.config;

/** The container's common settings (no remote config: the defaults). */
public class WVCommonConfig {
    public static final WVCommonConfig commonConfig = new WVCommonConfig();

    public final UCParam ucParam = new UCParam();

    /** Settings for the UC core. */
    public static class UCParam {
        public String cdResourceEmbedSurfaceEmbedViewEnableList = "";
    }
}
