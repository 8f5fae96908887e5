/*
 * Produces one-time payment codes from a seed held in the security component, and first checks
 * that the device environment still matches a saved snapshot. updateOtp saves the seed and, on
 * reset, stores the current environment parameters under the check key. generateBarcode compares
 * that snapshot with the current parameters, then asks the safe-token API for a code from a
 * server-adjusted time and an optional channel index. generateBarcodeByPolicy wraps this with
 * channel display data and records the last code. deleteSeed clears both the snapshot and the
 * seed. The remaining methods pass work to CodeConfigManager or BarcodePayRequest.
 */
package com.alipay.android.phone.inside.barcode;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.barcode.rpc.BarcodePayRequest;
import com.alipay.android.phone.inside.barcode.util.BarcodeChecker;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.security.safetoken.SGSafeTokenUtils;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpManager {
    private static final String TAG = "inside";
    /**
     * Read when the singleton is built during class initialization, so LauncherApplication must
     * already hold its instance before OtpManager is first touched.
     */
    private final Application   app = LauncherApplication.getInstance();
    /**
     * Created eagerly; every caller shares this one instance.
     */
    private static final OtpManager instance = new OtpManager();

    private OtpManager() {

    }

    /**
     * Any failure reading the stored snapshot becomes PrecheckParamsException, and SecException
     * also logs its error code. A readable but mismatched snapshot becomes
     * PrecheckUniformityException.
     */
    private void checkBarcodeEnv() throws PrecheckParamsException, PrecheckUniformityException {
        // 1、获取上次保存的全部参数
        String storeCheckJson = null;

        try {
            LoggerFactory.getTraceLogger().print(TAG, "OtpManager::precheckEnv > 1");
            SecurityGuardManager securityGuardManagerInner = SecurityGuardManager.getInstance(app);
            IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManagerInner
                .getDynamicDataStoreComp();
            LoggerFactory.getTraceLogger().print(TAG, "OtpManager::precheckEnv > 2");
            storeCheckJson = dynamicDataStoreComponent.getString(BarcodeChecker.getCheckKey());
        } catch (SecException e) {
            LoggerFactory
                .getExceptionLogger()
                .addException("otp", "PrecheckEnvSecEx", e, "SecException:" + e.getErrorCode());
            throw new PrecheckParamsException();
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "PrecheckEnvEx", e);
            throw new PrecheckParamsException();
        }

        // An empty value means no snapshot is stored under the check key, so there is nothing to
        // compare against.
        if (TextUtils.isEmpty(storeCheckJson)) {
            LoggerFactory.getExceptionLogger().addException("otp", "PrecheckParamsEmptyEx");
            throw new PrecheckParamsException();
        }

        // 2、获取当前环境全部参数
        String currentCheckJson = BarcodeChecker.getCheckParams();

        // 3、本地存储的参数和当前环境参数是否一致
        LoggerFactory.getTraceLogger().print(TAG, "OtpManager::precheckEnv > 3");
        boolean success = checkBarcodeParams(storeCheckJson, currentCheckJson);
        LoggerFactory.getTraceLogger().print(TAG, "OtpManager::precheckEnv > success:" + success);
        if (!success) {
            throw new PrecheckUniformityException();
        }
    }

    /**
     * Returns true at once when the barcode-degrade switch is on, skipping all comparison.
     * Otherwise it needs a non-empty stored snapshot.
     */
    private boolean checkBarcodeParams(String storeCheckJson, String currentCheckJson) {
        if (StaticConfig.isBarcodeDegrade()) {
            LoggerFactory.getTraceLogger().info(TAG, "isBarcodeDegrade is true");
            return true;
        }
        if (TextUtils.isEmpty(storeCheckJson)) {
            LoggerFactory.getExceptionLogger().addException("otp", "StoreCheckParamsEmpty");
            return false;
        }

        boolean fSuccess = false;
        // If currentCheckJson fails to parse, this empty object stays in place, the loop sees no
        // keys, and the method returns true.
        JSONObject jsonCurrent = new JSONObject();
        try {
            jsonCurrent = new JSONObject(currentCheckJson);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("otp", "ParseCurrentCheckParamsEx", t);
        }

        try {
            JSONObject jsonStore = new JSONObject(storeCheckJson);

            String keyName = null;
            String currentCheckValue = null;
            String storeCheckValue = null;
            // Only keys in the current parameters are compared, so keys found only in the stored
            // snapshot are ignored. The null default in optString makes a missing key compare as
            // null.
            Iterator<String> keyIterator = jsonCurrent.keys();
            boolean matched = true;
            while (keyIterator.hasNext()) {
                keyName = keyIterator.next();
                currentCheckValue = jsonCurrent.optString(keyName, null);
                storeCheckValue = jsonStore.optString(keyName, null);
                // Example: stored {"tid":"a","os":"x"} and current {"tid":"a","os":""}. The "os"
                // values differ, but the current value is empty and the key is not "tid", so
                // matched stays true and the loop goes on. A differing non-empty value, or any
                // "tid" difference, stops the loop with false.
                if (TextUtils.equals(currentCheckValue, storeCheckValue) == false) {
                    LoggerFactory.getExceptionLogger().addException(
                        "otp",
                        "CheckParamsUnMatch",
                            "key:" + keyName + ", storeCheckValue:" + storeCheckValue
                                + ", currentCheckValue:" + currentCheckValue);
                    // an empty current value is tolerated for every key except tid
                    if (TextUtils.equals(keyName, "tid") || !TextUtils.isEmpty(currentCheckValue)) {
                        matched = false;
                    } else {
                        matched = true;
                    }
                    LoggerFactory.getExceptionLogger().addException("otp", "CheckParams|" + matched, "");
                    if (!matched) {
                        break;
                    }
                }

                storeCheckValue = null;
                currentCheckValue = null;
            }

            // A stored snapshot that is not valid JSON ends in the catch below and yields false.
            return matched;
        } catch (JSONException e) {
            LoggerFactory.getExceptionLogger().addException("otp", "CheckParamsEx", e);
        }

        return fSuccess;
    }

    /**
     * The order is environment check, then code generation, then logging. The precheck exceptions
     * propagate unchanged, and every generation failure is wrapped as SGGenerateException.
     */
    private String generateBarcode(String policy) throws PrecheckParamsException,
                                                 PrecheckUniformityException, SGGenerateException {
        // 1、预校验
        LoggerFactory.getTraceLogger().print(TAG, "OtpManager::generateBarcode > start precheckEnv");
        checkBarcodeEnv();
        LoggerFactory.getTraceLogger()
            .print(TAG, "OtpManager::generateBarcode > start genetate code");
        // Channel degrade is on only when the config value is exactly the string "true".
        boolean channelDegrade = TextUtils.equals(StaticConfig.getConfig("barcodeChannelDegrade"),
            "true");
        LoggerFactory.getTraceLogger().print(TAG,
            "OtpManager::generateBarcode > channelDegrade: " + channelDegrade);

        // 2、生产付款码
        String sgBarcode;
        try {
            String serverTimespan = getServerTimeSec();
            String[] tokenParams = null;
            // With degrade off and policy "7", the params are {time, "0", "7"}. With degrade on or
            // an empty policy, the channel element is dropped, leaving {time, "0"}.
            if (!channelDegrade && !TextUtils.isEmpty(policy)) {
                tokenParams = new String[] { serverTimespan, "0", policy };
            } else {
                tokenParams = new String[] { serverTimespan, "0" };
            }
            String tokenKey = BarcodeChecker.getStoreKey();
            // The returned bytes are decoded with the platform default charset by the String
            // constructor.
            byte[] result = SGSafeTokenUtils.getOtpWithAuthCode(app, tokenKey, 0, tokenParams, null);
            sgBarcode = new String(result);
        } catch (SecException e) {
            LoggerFactory
                .getExceptionLogger()
                .addException("otp", "GenerateBarcodeSecEx", e, "ErrorCode:" + e.getErrorCode());
            throw new SGGenerateException();
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "GenerateBarcodeEx", e);
            throw new SGGenerateException();
        }

        // 3、付款码
        if (!TextUtils.isEmpty(sgBarcode)) {
            LoggerFactory.getBehaviorLogger().addBehavior(
                "otp",
                BehaviorType.EVENT,
                "GenerateBarcode|" + sgBarcode.length(),
                "client timestamp:" + System.currentTimeMillis() + ", barcode(1/2):"
                        + sgBarcode.substring(0, sgBarcode.length() / 2));
        } else {
            LoggerFactory.getExceptionLogger().addException("barcode", "GenerateBarcodeEmpty",
                    "barcode:" + sgBarcode);
        }
        LoggerFactory.getTraceLogger().info(TAG,
            "OtpManager::generateBarcode > barcode length:" + sgBarcode.length());
        return sgBarcode;
    }

    public static OtpManager getInstance() {
        return instance;
    }

    /**
     * Adds the stored offset, read as whole seconds and defaulting to "0", to the client clock in
     * seconds. Example: clientTime 10500 ms gives 10 s, and an offset of "3" gives "13".
     */
    private String getServerTimeSec() {
        String serverTimespan = EncryptPrefUtil.getString("alipay_inside_keys", "server_timespan",
            "0");
        long clientTime = System.currentTimeMillis();
        long nowTimespan = clientTime / 1000 + Long.valueOf(serverTimespan);
        String nowTimeSpanString = String.valueOf(nowTimespan);
        LoggerFactory.getBehaviorLogger().addBehavior(
            "otp",
            BehaviorType.EVENT,
            "OtpGetServerTime",
                "svrTimespan:" + serverTimespan + ", clientTime:" + clientTime + ", svrTimeSec:"
                        + nowTimeSpanString);
        return nowTimeSpanString;
    }

    /**
     * 生成付款码
     */
    public boolean checkBarcode() {
        // Generates a code with the default channel policy only to test that generation works. Any
        // exception is logged and reported as false, and the code itself is discarded.
        String barcode = "";
        try {
            CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfig(app, ChannelPolicy.DEFAULT);
            String policy = "";
            if (codeConfig != null) {
                policy = codeConfig.getChannelIndex();
            }
            barcode = generateBarcode(policy);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().print(TAG, e);
        }
        return !TextUtils.isEmpty(barcode);
    }

    /**
     * 检查是否已保存校验参数
     */
    public boolean checkStatus() {
        // True when a non-empty snapshot exists under the check key. Any Throwable from the
        // security component is logged and treated as no snapshot.
        String storeCheckJson = null;

        try {
            storeCheckJson = SecurityGuardManager.getInstance(app).getDynamicDataStoreComp()
                    .getString(BarcodeChecker.getCheckKey());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().print(TAG, e);
        }
        return !TextUtils.isEmpty(storeCheckJson);
    }

    public class PrecheckUniformityException extends Exception {

    }

    public class PrecheckParamsException extends Exception {

    }

    public class SGGenerateException extends Exception {

    }

    /**
     * Synchronized so concurrent callers cannot interleave generation with the last-code update. A
     * null config gives empty strings everywhere, so the code is generated without a channel
     * element.
     */
    public synchronized Bundle generateBarcodeByPolicy(String policy)
                                                                     throws PrecheckUniformityException,
                                                                     PrecheckParamsException,
                                                                     SGGenerateException {

        CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfig(app, policy);

        String channelIndex = codeConfig == null ? "" : codeConfig.getChannelIndex();
        String channelName = codeConfig == null ? "" : codeConfig.getChannelFullName();
        String channelTips = codeConfig == null ? "" : codeConfig.getChannelTips();
        String channelUrl = codeConfig == null ? "" : codeConfig.getLogoUrl();

        String payCode = generateBarcode(channelIndex);

        Bundle result = new Bundle();
        result.putString("payCode", payCode);
        result.putString("channelFullName", channelName);
        result.putString("channelTips", channelTips);
        result.putString("logoUrl", channelUrl);

        // Reached only after a successful generateBarcode, because a failure throws first and
        // leaves the last-code info unchanged.
        CodeConfigManager.getInstance().setLastCodeInfo(payCode, codeConfig);

        // 更新缓存
        if (TextUtils.equals(policy, ChannelPolicy.DEFAULT.getValue())) {
            LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT,
                "ChannelPolicyDefault");
            // The default config is refreshed only for the default policy and only while channel
            // degrade is not "true".
            if (!TextUtils.equals(StaticConfig
                .getConfig("barcodeChannelDegrade"), "true")) {
                LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT,
                    "UpdateDefaultCodeConfig");
                CodeConfigManager.getInstance().updateDefaultCodeConfig(app);
            }
        }
        return result;
    }

    /**
     * Returns an empty Bundle when no last-selected config exists, never null.
     */
    public Bundle getLastCodeConfig() {
        Bundle bundle = new Bundle();
        CodeConfig codeConfig = CodeConfigManager.getInstance().getCodeConfig(app,
            ChannelPolicy.LAST_SELECT);
        if (codeConfig != null) {
            bundle = codeConfig.serializeBundle();
        }

        return bundle;
    }

    public void updateDefaultCodeConfig(String json) {
        CodeConfigManager.getInstance().updateDefaultCodeConfig(app, json);
    }

    /**
     * Sends the acknowledgement through BarcodePayRequest. The query methods in this class instead
     * let any Throwable from BarcodePayRequest reach their caller.
     */
    public void payResultAck(String result) {
        BarcodePayRequest.sendResultAck(result);
    }

    public JSONObject queryPayResult(String result) throws Throwable {
        return BarcodePayRequest.queryPayResult(result);
    }

    /**
     * Removes the stored check snapshot and the token seed, each only when it is present. Failures
     * are logged, not thrown.
     */
    public void deleteSeed() {
        String checkKey = BarcodeChecker.getCheckKey();
        String tokenKey = BarcodeChecker.getStoreKey();
        LoggerFactory.getBehaviorLogger().addBehavior("otp", BehaviorType.EVENT, "DeleteSeed",
            "checkKey:" + tokenKey + ", tokenKey:" + checkKey);
        // delete check params
        try {
            IDynamicDataStoreComponent dynamicDataStoreComponent = SecurityGuardManager
                .getInstance(app)
                .getDynamicDataStoreComp();
            String saveCheck = dynamicDataStoreComponent.getString(checkKey);
            if (!TextUtils.isEmpty(saveCheck)) {
                dynamicDataStoreComponent.removeString(checkKey);
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "DeleteCheckParamsEx", e);
        }

        // delete seed
        try {
            // This is its own try block, so a failure while clearing the check params above does
            // not stop the seed removal.
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(app);
            ISafeTokenComponent safeTokenComponent = securityGuardManager.getSafeTokenComp();
            boolean tokenExist = safeTokenComponent.isTokenExisted(tokenKey);
            if (tokenExist) {
                safeTokenComponent.removeToken(tokenKey);
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException("otp", "DeleteSeedEx", e);
        }
    }

    /**
     * Returns false on any Throwable, which is logged. On reset, the environment snapshot is
     * written before the seed, so if that write fails, the seed is not saved either.
     */
    public boolean updateOtp(boolean isReset, String otpData) {
        try {
            IDynamicDataStoreComponent dynamicDataStoreComponent = SecurityGuardManager
                .getInstance(app)
                .getDynamicDataStoreComp();
            // 重置条形码需要存储授权校验参数
            if (isReset) {
                // Records the current environment parameters, which checkBarcodeEnv later compares
                // against before each code is generated.
                dynamicDataStoreComponent.putString(BarcodeChecker.getCheckKey(),
                    BarcodeChecker.getCheckParams());
            }
            String tokenKey = BarcodeChecker.getStoreKey();
            SGSafeTokenUtils.saveTokenWithAuthCode(app, tokenKey, otpData);
            LoggerFactory.getTraceLogger().info(TAG, "OtpManager::updateOtp > success");
            return true;
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("otp", "UpdateOtpEx", e);
            return false;
        }
    }

    /**
     * Delegates to BarcodePayRequest for the Tao pay result. Errors propagate as thrown.
     */
    public JSONObject queryTaoPayResult(String result) throws Throwable {
        return BarcodePayRequest.queryTaoPayResult(result);
    }

    public void taoPayResultAck(String result) {
        BarcodePayRequest.taoPayResultAck(result);
    }
}
