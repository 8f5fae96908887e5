package com.alipay.alipaysecuritysdk.modules.core;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;

import java.util.Map;

/** Signs requests for a business and keeps the colour label (sign type and colour) it is told. */
public interface ColorLabelProvider {
    String sign(int bizType, String appName, Map<String, String> params) throws APSecException;

    void updateColorLabel(String signType, String signColor);
}
