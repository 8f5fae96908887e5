/*
 * Fallback ApdidProvider that builds a small device-information map from Build fields and the
 * app's package data. Every token-related method is a no-op or returns an empty value. Callers get
 * new empty TokenResult objects rather than null.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.os.Build;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;
import com.ant.blueshield.apdid.mraas.IApdidTokenModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认 APDID 模块实现
 */
public class DefaultApdidModule implements ApdidProvider {

    @Override
    public Map<String, String> getDeviceInfoMap(Context context) {
        // A new HashMap is built on each call, so callers may change the result without affecting
        // later calls.
        Map<String, String> extraDeviceInfoMap = new HashMap<String, String>();

        extraDeviceInfoMap.put("AE1", "android");

        extraDeviceInfoMap.put("AE10", Build.MODEL);
        extraDeviceInfoMap.put("AE12", Build.VERSION.RELEASE);
        extraDeviceInfoMap.put("AA3", "APPSecuritySDK-mRaaS");
        extraDeviceInfoMap.put("AA4", "P8.0.0.20250819");

        // Without a context, only the Build-derived and fixed entries are present; AA1 and AA2 are
        // left out entirely rather than set empty.
        if (context != null) {
            extraDeviceInfoMap.put("AA2", DeviceInfo.getAppVersion(context));
            extraDeviceInfoMap.put("AA1", context.getPackageName());
        }

        // Build.VERSION.SDK is the API level as a string, e.g. "30" on that platform level.
        String rpcsdkVersion = Build.VERSION.SDK;

        extraDeviceInfoMap.put("AE13", rpcsdkVersion);

        return extraDeviceInfoMap;
    }

    @Override
    public void initialize(Context context, String appName) {
        // Default implementation does nothing
    }

    @Override
    public boolean hasToken(String appName) {
        // Default implementation returns false
        return false;
    }

    @Override
    public String getToken(String appName) {
        // Default implementation returns empty string
        return "";
    }

    /**
     * A new TokenResult is created on each call and never null, so callers need no null check.
     */
    @Override
    public IApdidTokenModule.TokenResult queryTokenResult(String appName) throws APSecException {
        // Default implementation returns empty token result
        return new IApdidTokenModule.TokenResult();
    }

    @Override
    public void requestToken(String appName, Map<String, String> extraInfo, boolean enableLog, IApdidTokenModule.TokenCallback callback) {
        // Default implementation does nothing
    }

    @Override
    public IApdidTokenModule.TokenResult getTokenResult(String appName) throws APSecException {
        // Default implementation returns empty token result
        return new IApdidTokenModule.TokenResult();
    }
}
