/* Stand-in for the UT A/B test SDK (com.alibaba.ut.abtest.*): no experiment reaches the device, so every variation is absent and callers keep their defaults. */
package com.alibaba.ut.abtest;

import android.content.Context;
import android.util.Log;

/** Keeps the configuration and the user; activating an experiment gives an empty set. */
public class UTABTest {
    private static final String TAG = "UTABTest";
    private static volatile UTABConfiguration configuration;
    private static volatile String userNick;
    private static volatile String userId;

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }

    public static void initialize(Context context, UTABConfiguration config) {
        configuration = config;
        Log.i(TAG, "initialize");
    }

    public static UTABConfiguration getConfiguration() {
        return configuration;
    }

    public static void updateUserAccount(String nick, String id) {
        userNick = nick;
        userId = id;
    }

    /** No experiment is known on this device: the set is empty. */
    public static VariationSet activate(String component, String module) {
        Log.i(TAG, "activate " + component + "/" + module);
        return new VariationSet(null);
    }
}
