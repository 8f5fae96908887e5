/*
 * A WindVane plugin that routes each H5 call to the JsApiItem registered under the action name. It
 * runs that item on a new thread and reports back through the WindVane callback.
 * registerJsApi2Host only registers this class with WVPluginManager under TAG and does not read
 * the map it is given. Items are looked up in SecurityManagerJsBridge.jsApiMap on every call.
 */
package com.ali.money.shield.mssdk.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

import com.ali.money.shield.mssdk.util.LogUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提供给H5页面使用的Api的Windvane版本
 *
 */
public class SecurityManagerWVJsBridge extends WVApiPlugin implements
        IHostJsBridgeHelper {

    public static final String TAG = "SecurityManagerWVBridge";
    private static Context sJsContext;

    public static void init(Context ctx) {
        sJsContext = ctx;
    }

    @Override
    public boolean registerJsApi2Host(HashMap<String, JsApiItem> allJsApis) {
        boolean success = true;
        try {
            // Throwable is caught so that failing WindVane classes at runtime yield false instead
            // of crashing the caller.
            WVPluginManager.registerPlugin(TAG, SecurityManagerWVJsBridge.class);
        } catch (Throwable t) {
            success = false;
            LogUtil.logDebug("MS-SDK", "Windvane registerPlugin failed.");
        }

        return success;
    }

    @Override
    public boolean execute(String action, final String params, final WVCallBackContext callback) {
        try {
            // The lookup runs on the calling thread, but a missing item is reported from the
            // worker thread.
            final JsApiItem item = SecurityManagerJsBridge.jsApiMap.get(action);
            final String apiName = action;
            // Each call gets its own thread so invoke never blocks WindVane, and concurrent calls
            // have no ordering between them.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (item == null) {
                            callback.error("do not find api : " + apiName);
                            return;
                        }

                        WVResult result = new WVResult();
                        String stringResult = item.invoke(params);

                        // A null result still counts as success, with no data set on the WVResult.
                        if (stringResult != null) {
                            // Non-null results must be JSON object text; anything else throws
                            // JSONException and ends in callback.error() with no message.
                            JSONObject jsonResult = new JSONObject(stringResult);
                            result.setData(jsonResult);
                        }

                        callback.success(result);
                    } catch (Exception e) {
                        callback.error();
                    }
                }
            }).start();
        } catch (Exception e) {
            callback.error("error execute api for " + action + " : " + e.getMessage());
        }

        // Always true, so an unknown action is still treated as handled and its failure goes
        // through the callback instead.
        return true;
    }

    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
    }
}
