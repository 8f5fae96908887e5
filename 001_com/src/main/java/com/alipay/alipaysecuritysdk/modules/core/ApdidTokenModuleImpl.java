package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import com.ant.blueshield.apdid.outer.IApdidTokenModule;
import com.ant.blueshield.framework.IPlugin;
import com.ut.device.UTDevice;

import java.util.Map;

/**
 * The apdid plugin's device token. The token is issued by the security server after the device
 * registers; no such server is reached from this build, so a request answers CODE_NETWORK_ERROR
 * with an empty token, and the result carries the device's utdid and the SDK's name and version.
 */
public class ApdidTokenModuleImpl implements IApdidTokenModule {
    private final IPlugin plugin;
    private final TokenResult tokenResult = new TokenResult();

    public ApdidTokenModuleImpl(IPlugin plugin) {
        this.plugin = plugin;
        tokenResult.apdidToken = "";
        tokenResult.sdkVersion = plugin.getVersion();
    }

    @Override
    public void initToken(String sdkName, String appId, ResultListener listener) {
        initToken(sdkName, appId, null, listener);
    }

    @Override
    public void initToken(String sdkName, String appId, String signToken, ResultListener listener) {
        fill(sdkName);
        if (listener != null) {
            listener.onResult(tokenResult.apdidToken, TokenCode.CODE_NETWORK_ERROR);
        }
    }

    @Override
    public void initToken(int version, Map<String, String> bizInfo, TokenResultListener2 tokenResultListener2) {
        fill(null);
        if (tokenResultListener2 != null) {
            tokenResultListener2.onResult(tokenResult);
        }
    }

    private void fill(String sdkName) {
        if (sdkName != null) {
            tokenResult.sdkName = sdkName;
        }
        Context context = plugin.getContext();
        if (context != null) {
            tokenResult.utdid = getUtdid(context);
        }
    }

    @Override
    public String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }

    @Override
    public TokenResult getTokenResult() {
        return tokenResult;
    }

    @Override
    public String getApdidToken() {
        return tokenResult.apdidToken;
    }

    @Override
    public String getSdkName() {
        return tokenResult.sdkName;
    }

    @Override
    public String getSdkVersion() {
        return tokenResult.sdkVersion;
    }
}
