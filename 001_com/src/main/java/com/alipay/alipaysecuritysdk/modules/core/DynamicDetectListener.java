package com.alipay.alipaysecuritysdk.modules.core;

/** Told when dynamic security detection starts and of each event it reports. */
public interface DynamicDetectListener {
    void onStart();

    void onEvent(String moduleName, String eventName, String eventValue);
}
