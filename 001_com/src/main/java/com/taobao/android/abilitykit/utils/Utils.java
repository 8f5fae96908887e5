package com.taobao.android.abilitykit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * View helpers for the ability kit.
 */
public class Utils {

    /**
     * The Activity a view belongs to, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity tryGetActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
