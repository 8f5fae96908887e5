/*
 * Placeholder ColorLabelProvider: sign ignores all its arguments and returns an empty string, and
 * updateColorLabel discards both values.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;

import java.util.Map;

/**
 * 默认签名助手实现
 */
public class DefaultSignatureHelper implements ColorLabelProvider {
    @Override
    public String sign(int bizType, String appName, Map<String, String> params) throws APSecException {
        return "";
    }

    @Override
    public void updateColorLabel(String signType, String signColor) {
        // Default implementation does nothing
    }
}
