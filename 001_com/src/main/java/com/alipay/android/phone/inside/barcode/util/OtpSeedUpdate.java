/*
 * Obtains the seed for one-time codes and stores it, either by calling the mobile device facade
 * (initOtpSeed) or by parsing a URL-encoded JSON string passed in (saveOtpSeed). Both paths do the
 * same writes in order: the user id mapping, the encrypted factors pushed to the barcode plugin
 * service, and the server time offset in encrypted preferences. The JSON path also forwards
 * channel info to OtpManager. initOtpSeed reports SUCCESS, UNAUTH or FAILED and turns any
 * Exception into FAILED, while saveOtpSeed passes exceptions to its caller.
 */
package com.alipay.android.phone.inside.barcode.util;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.otp.InitDeviceResultPB;
import com.alipay.android.phone.inside.barcode.rpc.otp.MobileTokenReq2PB;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class OtpSeedUpdate {
    public static final String CODE_FAILED = "FAILED";
    public static final String CODE_SUCCESS = "SUCCESS";
    public static final String CODE_UNAUTH = "UNAUTH";
    static String KEY_ALIPAY_USER_ID = "alipayUserId";
    static String KEY_ENCRYPTED_FACTORS = "encryptedFactors";
    static String KEY_INSIDE_CHANNEL_INFO = "insideChannelInfo";
    static String KEY_TIMESPAN = "serverTimespan";
    /**
     * 日志标签
     */
    protected static final String TAG = "inside";

    /**
     * Failures here are only logged, so the UNAUTH result for code 2502 is still returned.
     */
    private void clearTid() {
        Bundle bundle = new Bundle();
        bundle.putString("bizAction", "bizActionClearTid");
        try {
            ServiceExecutor.startServiceForResult("CASHEIR_PLUGIN_TID_ACTION", bundle);
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("barcode", "ClearTidEx", e);
        }
    }

    /**
     * The result is cast to Bundle, so a null result makes the tidBundle.getString calls in
     * initOtpSeedSync throw, which initOtpSeed reports as FAILED.
     */
    private Bundle getTidInfo() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsLoadLocal", false);
        Bundle tidBundle = (Bundle) ServiceExecutor.startServiceForResult("com.alipay.android.phone.inside.PHONE_CASHIER_GET_TID", bundle);
        return tidBundle;
    }

    private String initOtpSeedSync() throws Exception {
        MobileTokenReq2PB mobileTokenReqPB = new MobileTokenReq2PB();
        Bundle tidBundle = getTidInfo();
        mobileTokenReqPB.tid = tidBundle.getString("Tid");
        mobileTokenReqPB.osType = "android";
        mobileTokenReqPB.osVersion = Build.VERSION.RELEASE;
        mobileTokenReqPB.imei = tidBundle.getString("IMEI");
        mobileTokenReqPB.imsi = tidBundle.getString("IMSI");
        mobileTokenReqPB.applicationName = LauncherApplication.getInstance().getPackageName();
        mobileTokenReqPB.scene = "alipayinside";
        mobileTokenReqPB.authRequired = true;
        mobileTokenReqPB.supportedCodeTypes = new ArrayList<>();
        mobileTokenReqPB.supportedCodeTypes.add("CODE_18");
        mobileTokenReqPB.supportedCodeTypes.add("CODE_19");
        // CODE_19 is required only when the config value is exactly "true". A missing or any other
        // value gives CODE_18.
        mobileTokenReqPB.requiredCodeType = TextUtils.equals(StaticConfig.getConfig("requiredCode19"), "true") ? "CODE_19" : "CODE_18";
        InitDeviceResultPB resultPB = BarcodeFacadeFactory.getMobileDeviceFacade().initDeviceEncrypted2(mobileTokenReqPB);
        // On success the order matters: saveEncryptedFactors may throw, and then the server time
        // is not saved and initOtpSeed returns FAILED, even though the user id was already stored.
        if (resultPB.success) {
            LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "InitOtpSuccess");
            saveAlipayUserId(resultPB.userId);
            saveEncryptedFactors(resultPB.enctryptedFactors, true);
            // Passing false means serverTime is treated as an absolute time in seconds and
            // converted to an offset from local time.
            saveServerTimespan(false, resultPB.serverTime);
            return "SUCCESS";
        } else if (TextUtils.equals(resultPB.resultCode, "2502")) {
            LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "InitOtpUnauth_2502", resultPB.toString());
            clearTid();
            return "UNAUTH";
        } else if (TextUtils.equals(resultPB.resultCode, "2503")) {
            LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "InitOtpUnauth_2503", resultPB.toString());
            return "UNAUTH";
        } else {
            LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "InitOtpFailed", resultPB.toString());
            return "FAILED";
        }
    }

    /**
     * An empty id is only logged and does not throw, so the other save steps still run.
     */
    private void saveAlipayUserId(String alipayUserId) {
        if (!TextUtils.isEmpty(alipayUserId)) {
            UserIdUtil.setUserIdForTao(OutsideConfig.getHavanaId(), alipayUserId);
        } else {
            LoggerFactory.getExceptionLogger().addException("auth", "OptSeedAlipayUserIdEmpty", "");
        }
    }

    /**
     * isInit2 is passed to the plugin as update_check_params. An empty value or a false plugin
     * result throws, which stops any later save steps.
     */
    private void saveEncryptedFactors(String encryptedFactors, boolean isInit2) throws Exception {
        if (TextUtils.isEmpty(encryptedFactors)) {
            LoggerFactory.getExceptionLogger().addException("auth", "OptSeedEncryptedFactorsEmpty", encryptedFactors);
            throw new Exception("encryptedFactors is empty");
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("update_check_params", isInit2);
        bundle.putString("otp_seed", encryptedFactors);
        boolean result = ((Boolean) ServiceExecutor.startServiceForResult("BARCODE_PLUGIN_UPDATE_SEED", bundle)).booleanValue();
        LoggerFactory.getBehaviorLogger().addBehavior("auth", BehaviorType.EVENT, "UpdateOptSeed|" + result);
        if (!result) {
            throw new Exception("update otp ex");
        }
    }

    /**
     * Only Exception is caught. Other Throwables still propagate to the caller despite the FAILED
     * fallback.
     */
    public String initOtpSeed() throws Exception {
        try {
            return initOtpSeedSync();
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("barcode", "InitOtpSeedEx", e);
            return "FAILED";
        }
    }

    /**
     * Parse errors are only logged. An empty or missing channel info leaves the default code
     * config unchanged.
     */
    public void saveChannelInfo(String otpSeedJson) {
        try {
            String insideChannelInfo = new JSONObject(otpSeedJson).optString(KEY_INSIDE_CHANNEL_INFO, "");
            if (!TextUtils.isEmpty(insideChannelInfo)) {
                OtpManager.getInstance().updateDefaultCodeConfig(insideChannelInfo);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("inside", e);
        }
    }

    public void saveOtpSeed(String otpSeedJson, boolean isInit2) throws Exception {
        String jsonStr = URLDecoder.decode(otpSeedJson, "UTF-8");
        // A payload wrapped in doubled braces is unwrapped by one level, for example {{"a":1}}
        // becomes {"a":1}.
        if (jsonStr.startsWith("{{") && jsonStr.endsWith("}}")) {
            jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        // The null fallbacks mean a missing user id is only logged, missing factors throw, and a
        // missing timespan fails to parse and is logged inside saveServerTimespan.
        saveAlipayUserId(jsonObject.optString(KEY_ALIPAY_USER_ID, null));
        saveEncryptedFactors(jsonObject.optString(KEY_ENCRYPTED_FACTORS, null), isInit2);
        // Passing true because this JSON already carries the offset rather than an absolute server
        // time.
        saveServerTimespan(true, jsonObject.optString(KEY_TIMESPAN, null));
        // This runs only if the earlier saves did not throw, and it reads the unwrapped string.
        saveChannelInfo(jsonStr);
    }

    public void saveServerTimespan(boolean isTimespan, String serverTime) {
        // An empty value is only logged here. Long.parseLong then throws, the catch below logs it,
        // and nothing is stored.
        if (TextUtils.isEmpty(serverTime)) {
            LoggerFactory.getExceptionLogger().addException("auth", "OptSeedServerTimeEmpty", "");
        }
        try {
            long serverTimespan;
            if (isTimespan) {
                serverTimespan = Long.parseLong(serverTime);
            } else {
                long localTime = System.currentTimeMillis();
                // Worked example: serverTime "1000000100" with a local time of 1000000000000 ms
                // gives 1000000000 s, so the offset is 100. A positive offset means the server
                // clock is ahead of the local one.
                serverTimespan = Long.parseLong(serverTime) - (localTime / 1000);
            }
            // The offset is stored as a decimal string in seconds under the server_timespan key.
            EncryptPrefUtil.putString("alipay_inside_keys", "server_timespan", String.valueOf(serverTimespan));
            LoggerFactory.getBehaviorLogger().addBehavior("rpc", BehaviorType.EVENT, "SaveServerTimespan", "isTimespan:" + isTimespan + ", serverTime:" + serverTime + ", serverTimespan:" + serverTimespan);
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("otpseed", "SaveServerTimespanEx", e);
        }
    }
}
