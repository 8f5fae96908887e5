package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;
import com.ant.blueshield.apdid.mraas.IApdidTokenModule;

import java.util.Map;

/** Gives the device token (apdid) of an app name and the device facts it is computed from. */
public interface ApdidProvider {

    /** The device facts sent with a token request (platform, model, app version ...). */
    Map<String, String> getDeviceInfoMap(Context context);

    void initialize(Context context, String appName);

    boolean hasToken(String appName);

    /** The stored token of appName ("" when none). */
    String getToken(String appName);

    IApdidTokenModule.TokenResult queryTokenResult(String appName) throws APSecException;

    /** Asks for a token; the callback hears the result. */
    void requestToken(String appName, Map<String, String> extraInfo, boolean enableLog, IApdidTokenModule.TokenCallback callback);

    IApdidTokenModule.TokenResult getTokenResult(String appName) throws APSecException;
}
