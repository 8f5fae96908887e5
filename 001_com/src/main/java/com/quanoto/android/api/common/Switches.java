package com.quanoto.android.api.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's on/off switches, kept in the app's preferences file {@link #PREFS_NAME}. A switch
 * nobody has set is off.
 */
public class Switches {

    public static final String PREFS_NAME = "launcher_switches";

    private Switches() {
    }

    public static boolean isSwitchOn(String key) {
        Context context = LauncherRuntime.sContext;
        if (context == null || key == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
}
