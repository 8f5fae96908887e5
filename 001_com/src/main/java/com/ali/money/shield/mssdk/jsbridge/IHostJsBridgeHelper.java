package com.ali.money.shield.mssdk.jsbridge;

import java.util.HashMap;

/** The host's web container: registers the SDK's JS APIs with it; false when it could not. */
public interface IHostJsBridgeHelper {
    boolean registerJsApi2Host(HashMap<String, JsApiItem> allJsApis);
}
