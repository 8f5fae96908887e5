/* Stand-in for the UT user-tracking SDK (com.ut.*): hits are kept in memory (UTAnalytics.sentHits) and printed to logcat. */
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The device id of this install: made once at random and kept in the app's preferences. */
public class UTDevice {
    private static final String PREFS = "ut_device_stand_in";
    private static String utdid;

    public static synchronized String getUtdid(Context context) {
        if (utdid == null && context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            utdid = sp.getString("utdid", null);
            if (utdid == null) {
                utdid = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("utdid", utdid).apply();
            }
        }
        return utdid;
    }
}
