/*
 * Keeps a static registry of JsApiItem objects keyed by API name and hands that registry to a host
 * helper. registerJsApi and registerJsApiList fill the map, and registerAllJsApis passes it to the
 * helper. setHostJsBridgeHelper must be called before registerAllJsApis, or the call only logs an
 * error.
 */
package com.ali.money.shield.mssdk.jsbridge;

import androidx.annotation.NonNull;

import com.ali.money.shield.mssdk.util.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 暴露给H5页面的Api
 *
 */
public class SecurityManagerJsBridge {

    /**
     * Read by the WindVane plugin at call time, so items added after host registration are still
     * found.
     */
    public static HashMap<String, JsApiItem> jsApiMap = new HashMap<String, JsApiItem>();

    public static void registerAllJsApis() {
        registerJsApisToHost(jsApiMap);
    }

    private static IHostJsBridgeHelper hostHelper;

    public static void setHostJsBridgeHelper(IHostJsBridgeHelper helper) {
        hostHelper = helper;
    }

    public static synchronized void registerJsApi(JsApiItem jsApiItem) {
        if (jsApiItem != null) {
            // A second item with the same API name replaces the first.
            jsApiMap.put(jsApiItem.getApiName(), jsApiItem);
        }
    }

    public static void registerJsApisToHost(HashMap<String, JsApiItem> apiMap) {
        if (hostHelper != null) {
            // A true result means the host accepted the APIs; false falls through to the error
            // log.
            if (hostHelper.registerJsApi2Host(apiMap)) {
                return;
            }
            LogUtil.logError("MS-SDK", "register JS API to host failed!");
        } else {
            LogUtil.logError("MS-SDK", "sHostJsBridgeHelper is null!");
        }
    }

    public static synchronized void registerJsApiList(@NonNull List<JsApiItem> jsApiList) {
        for (JsApiItem jsApi : jsApiList) {
            registerJsApi(jsApi);
        }
    }
}
