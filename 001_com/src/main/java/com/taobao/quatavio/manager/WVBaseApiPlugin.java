/*
 * Maps each bridge call onto a static method of the concrete subclass. The action string must name
 * a method declared there with a (Context, String, WVCallBackContext) signature, which receives
 * the plugin's context, the raw params and the callback.
 */
package com.taobao.quatavio.manager;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import java.lang.reflect.Method;

public class WVBaseApiPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        try {
            // Dispatch to a static handler of the same name declared on the subclass
            Method method = getClass().getDeclaredMethod(action, Context.class, String.class, WVCallBackContext.class);
            if (method != null) {
                method.invoke(null, mContext, params, callback);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
