/*
 * Reads the data URI string from an activity's launch Intent by calling its public getIntent
 * method through reflection. A null Intent, or any Throwable during lookup or invocation, yields
 * null.
 */
package com.quanoto.android.runtime.utils;

import android.app.Activity;
import android.content.Intent;

public class ReflectionUtil {

    public static String getMUrlValue(Activity activity) {
        try {
            // 通过反射调用getIntent方法获取Intent对象
            Intent intent = (Intent) activity.getClass().getMethod("getIntent").invoke(activity);
            if (intent != null) {
                return intent.getDataString();
            }
        } catch (Throwable e) {
            System.err.println("未找到TMSBaseActivity类: " + e.getMessage());
        }
        return null;
    }
}
