/* Stand-in for the newsharedpreferences library (com.alibaba.android.newsharedpreferences): the platform's SharedPreferences. */
package com.alibaba.android.newsharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/** Opens a preferences file; here the platform's own, private to the app. */
public final class SharedPreferencesUtils {

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
