/*
 * Handles the nativeBack bridge action by loading a blank page into the web view and then
 * finishing the hosting screen when its context is an Activity. It returns false for every action.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVNativeApiPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("nativeBack".equals(action)) {
            mWebView.loadUrl("about:blank");
            Context context = mContext;
            if(context instanceof Activity){
                ((Activity) context).finish();
            }
        }
        return false;
    }
}
