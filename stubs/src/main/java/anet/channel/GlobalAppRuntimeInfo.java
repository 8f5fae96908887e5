/* Stand-in for the network SDK core (anet.channel.*): sessions and settings are kept; no connection is made. */
package anet.channel;

import android.content.Context;

import anet.channel.entity.ENV;

/** The app's identity as the network SDK keeps it; read back only. */
public final class GlobalAppRuntimeInfo {

    private static volatile String ttid;
    private static volatile Context context;
    private static volatile ENV env = ENV.ONLINE;

    public static void setTtid(String value) {
        ttid = value;
    }

    public static void setContext(Context value) {
        context = value;
    }

    public static Context getContext() {
        return context;
    }

    public static void setEnv(ENV value) {
        env = value;
    }
}
