/*
 * Lets Weex scripts call a method that sets up the WindVane API, registers the Mtop plugins and
 * copies the class, method and data strings from a JSON parameter into a new call context. The
 * plugin entry manager is created lazily and kept on the module instance.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.api.WVAPI;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.quatavio.utils.Log;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class WXWindVaneModule extends WXModule {
    private final static String TAG = "weex.WXWindVaneModule";
    WVPluginEntryManager entryManager;

    /**
     * @param param    {"class":"", "method":"", "data":""}
     * @param callback not support
     */
    @WXModuleAnno
    public void call(String param, String callback) {
        Log.d(TAG, "call() called with: param = [" + param + "], callback = [" + callback + "]");
        // The setup and plugin registration run on every call, not only the first.
        WVAPI.setup();
        MtopWVPluginRegister.register();

        // One manager is created on the first call and reused for later calls on the same module.
        if (entryManager == null) {
            entryManager = new WVPluginEntryManager(null, null);
        }

        WVCallMethodContext vcontext = new WVCallMethodContext();

        JSONObject jsonObject = JSON.parseObject(param);
        // If parsing gives a null result, the context fields stay at their defaults.
        if (jsonObject != null) {
            vcontext.objectName = jsonObject.getString("class");
            vcontext.methodName = jsonObject.getString("method");
            vcontext.params = jsonObject.getString("data");
        }
    }
}
