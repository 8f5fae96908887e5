/* Stand-in for the network SDK core (anet.channel.*): sessions and settings are kept; no connection is made. */
package anet.channel;

import android.content.Context;

import anet.channel.entity.ENV;
import anet.channel.util.Utils;

/** The network SDK's start-up: keeps the context, app key and environment; opens nothing. */
public final class SessionCenter {

    private static volatile String appKey;

    public static void init(Context context, String key, ENV env) {
        Context app = context == null ? null
                : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Utils.context = app;
        GlobalAppRuntimeInfo.setContext(app);
        if (env != null) {
            GlobalAppRuntimeInfo.setEnv(env);
        }
        appKey = key;
    }
}
