package com.taobao.quatavio.aliweex.adapter.module;

import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/** Weex module "appMonitor": pages report success and failure counts of their calls; kept in the log. */
public class WXAppMonitorModule extends WXModule {
    private static final String TAG = "WXAppMonitor";

    @JSMethod
    public void success(String module, String point) {
        Log.i(TAG, "success " + module + "/" + point);
    }

    @JSMethod
    public void fail(String module, String point, String errorCode, String errorMsg) {
        Log.w(TAG, "fail " + module + "/" + point + " " + errorCode + " " + errorMsg);
    }
}
