/* Stand-in for the WindVane web container SDK (android.taobao.windvane.*): hands on to android.webkit.WebView. See README. */
package android.taobao.windvane;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;

/** Starts the WindVane container: keeps the app's parameters in {@link GlobalConfig}. */
public class WindVaneSDK {
    public static void init(Context context, WVAppParams params) {
        GlobalConfig config = GlobalConfig.getInstance();
        GlobalConfig.context = context instanceof Application ? (Application) context
                : (Application) context.getApplicationContext();
        config.setParams(params);
    }

    public static void openLog(boolean open) {
        GlobalConfig.getInstance().setLogOpen(open);
    }

    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }
}
