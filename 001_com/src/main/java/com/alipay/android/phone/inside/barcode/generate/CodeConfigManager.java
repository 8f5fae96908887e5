/*
 * Picks the channel configuration for dynamic codes and remembers the last scanned code. Lookups
 * go through getCodeConfig, which maps a ChannelPolicy to the default, last-selected or no
 * configuration, checking the in-memory mLastCodeInfo before CodeConfigStorage. Updates parse a
 * JSON string or Bundle into a CodeConfig and save it as the default or last config.
 * setLastCodeInfo stores an MD5 of the original code so getChannelIndex can later tell whether a
 * code is the one last scanned.
 */
package com.alipay.android.phone.inside.barcode.generate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.barcode.generate.model.CodeInfo;
import com.alipay.android.phone.inside.common.util.MD5Util;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class CodeConfigManager {


    // 上传码的配置文件
    public final static String KEY_SERVICE_UP_CODE_CONFIG = "com.alipay.android.phone.inside.PHONE_CASHIER_UP_CODE_CONFIG";

    private static CodeConfigManager instance = null;

    private CodeConfigStorage mStorage = new CodeConfigStorage();

    private CodeInfo mLastCodeInfo;

    /**
     * Created lazily on the first call and shared afterwards, so mLastCodeInfo lives as long as
     * this instance.
     */
    public static CodeConfigManager getInstance() {
        if (instance == null) {
            instance = new CodeConfigManager();
        }
        return instance;
    }

    /**
     * 根据渠道策略和上一条原始码来获取指定channel的配置信息
     * 默认返回null
     */
    private CodeConfig getCodeConfigImpl(Context context, ChannelPolicy channelPolicy) throws Exception {
        // NO_CHANNEL and a null policy both leave this null, as does any other policy value not
        // tested below.
        CodeConfig codeConfig = null;
        if (channelPolicy == null || channelPolicy == ChannelPolicy.NO_CHANNEL) {
            // 不指定渠道，不去获取可用渠道信息
        } else if (channelPolicy == ChannelPolicy.DEFAULT) {
            // 使用默认的渠道
            codeConfig = mStorage.getDefautlCodeConfig(context);
        } else if (channelPolicy == ChannelPolicy.LAST_SELECT) {
            // 使用上一次选择的渠道，如果没有上一次的渠道，则使用默认渠道
            CodeConfig defutConfig = mStorage.getDefautlCodeConfig(context);
            // Fallback order for LAST_SELECT is the in-memory last code, then the stored last
            // config, then the default.
            if (mLastCodeInfo != null) {
                codeConfig = mLastCodeInfo.codeConfig;
            }
            if (codeConfig == null) {
                // 从上一次的存储中获取渠道信息
                codeConfig = mStorage.getLastCodeConfig(context);
            }
            if (codeConfig == null) {
                codeConfig = defutConfig;
            }
            // Assigns onto the chosen object itself, which may be the instance held in
            // mLastCodeInfo or the storage cache, so the copied tips stay on that object.
            if (codeConfig != null && defutConfig != null) {
                // 使用默认配置中的提示文案
                codeConfig.channelTips = defutConfig.channelTips;
            }
        }
        return codeConfig;
    }

    /**
     * Missing keys become empty strings; null or malformed JSON is caught and yields null.
     */
    private CodeConfig parseCodeConfig(String result) {
        CodeConfig codeConfig = null;
        try {
            JSONObject jsonObj = new JSONObject(result);
            String channelIndex = jsonObj.optString("channelIndex", "");
            String channelFullName = jsonObj.optString("channelFullName", "");
            String channelName = jsonObj.optString("assignedChannel", "");
            String channelTips = jsonObj.optString("channelTips", "");
            String logoUrl = jsonObj.optString("logoUrl", "");

            codeConfig = new CodeConfig();
            codeConfig.channelIndex = channelIndex;
            codeConfig.channelFullName = channelFullName;
            codeConfig.assignedChannel = channelName;
            codeConfig.channelTips = channelTips;
            codeConfig.logoUrl = logoUrl;
        } catch (Throwable e) {// NOSONAR
            LoggerFactory.getTraceLogger().print("inside", e);
        }
        return codeConfig;
    }

    private void saveDefaultCodeConfig(Context context, Bundle result) {
        CodeConfig codeInfo = CodeConfig.parse(result);
        if (codeInfo != null) {
            mStorage.saveDefaultCodeConfig(context, codeInfo);
        }
    }

    /**
     * 判断originalCode是不是上一次扫码的最后一个原始码，如果是，则返回它对应的渠道id，否则返回空字符串
     */
    public String getChannelIndex(String originalCode) {
        // Codes are compared by their MD5 hash, which is all that mLastCodeInfo keeps; a mismatch
        // or no last entry gives an empty string.
        String codeIdentify = MD5Util.encrypt(originalCode);
        CodeInfo codeInfo = getLastCodeInfo();
        String channelIndex = "";
        if (codeInfo != null && codeInfo.codeConfig != null && TextUtils.equals(codeInfo.codeIdentify, codeIdentify)) {
            channelIndex = codeInfo.codeConfig.getChannelIndex();
        }
        return channelIndex;
    }

    public CodeConfig getCodeConfig(Context context, String channelPolicy) {
        return getCodeConfig(context, ChannelPolicy.parse(channelPolicy));
    }

    /**
     * 获取上一次扫的原始码和configs
     */
    public CodeInfo getLastCodeInfo() {
        return mLastCodeInfo;
    }

    /**
     * 设置上一次扫码的原始码和其对应的配置信息
     */
    public void setLastCodeInfo(String originalCode, CodeConfig codeConfig) {
        // A null config leaves the previous last code info untouched.
        if (codeConfig == null) {
            LoggerFactory.getTraceLogger().info("inside", "setLastCodeInfo > codeConfig empty! ");
            return;
        }
        String codeIdentify = "";
        // An empty originalCode stores an empty identifier instead of hashing.
        if (!TextUtils.isEmpty(originalCode)) {
            codeIdentify = MD5Util.encrypt(originalCode);
        }
        this.mLastCodeInfo = new CodeInfo(codeIdentify, codeConfig);
    }

    public void updateDefaultCodeConfig(final Context context) {
        Bundle params = new Bundle();
        IInsideServiceCallback serviceCallback = new IInsideServiceCallback<Bundle>() {
            @Override
            public void onComplted(Bundle bundle) {
                CodeConfigManager.this.saveDefaultCodeConfig(context, bundle);
            }

            @Override
            public void onException(Throwable e) {
                LoggerFactory.getExceptionLogger().addException("barcode", "UpdateDefaultCodeConfigEx", e);
            }
        };
        // Asynchronous: this returns at once, and the default config is saved only when the
        // service calls back.
        ServiceExecutor.startService(KEY_SERVICE_UP_CODE_CONFIG, params, serviceCallback);
    }

    /**
     * 获取最新的动态码可用渠道配置信息
     */
    public CodeConfig getCodeConfig(Context context, ChannelPolicy channelPolicy) {
        CodeConfig codeInfo = null;
        try {
            // Errors from storage are logged and turned into a null result.
            codeInfo = getCodeConfigImpl(context, channelPolicy);
        } catch (Throwable e) {// NOSONAR
            LoggerFactory.getExceptionLogger().addException("barcode", "GetCodeConfigEx", e);
        }
        return codeInfo;
    }

    /**
     * 更新动态码默认渠道配置
     */
    public void updateDefaultCodeConfig(Context context, String result) {
        try {
            CodeConfig defaultCodeConfig = parseCodeConfig(result);
            // The storage save ignores a null parse result, so a bad string leaves the old default
            // in place.
            mStorage.saveDefaultCodeConfig(context, defaultCodeConfig);
        } catch (Throwable t) {// NOSONAR
            LoggerFactory.getExceptionLogger().addException("barcode", "SetDefaultCodeConfigEx", t);
        }
    }

    /**
     * 更新动态码上一次渠道配置
     */
    public CodeConfig updateLastCodeConfig(Context context, String result) {
        CodeConfig lastCodeConfig = null;
        try {
            lastCodeConfig = parseCodeConfig(result);
            // Updates memory before persistence, using an empty code identifier; the parsed
            // config, possibly null, is returned either way.
            setLastCodeInfo("", lastCodeConfig);
            mStorage.saveLastCodeConfig(context, lastCodeConfig);
        } catch (Throwable t) {// NOSONAR
            LoggerFactory.getExceptionLogger().addException("barcode", "SetLastCodeConfigEx", t);
        }
        return lastCodeConfig;
    }
}
