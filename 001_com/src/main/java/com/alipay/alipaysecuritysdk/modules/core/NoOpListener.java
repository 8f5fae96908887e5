package com.alipay.alipaysecuritysdk.modules.core;

/**
 * 安全数据动态探测空监听器
 *
 */
public class NoOpListener implements DynamicDetectListener {

    /** {@inheritDoc} */
    @Override
    public void onStart() {
        // quiet
    }

    /** {@inheritDoc} */
    @Override
    public void onEvent(String moduleName, String eventName, String eventValue) {
        // quiet
    }
}
