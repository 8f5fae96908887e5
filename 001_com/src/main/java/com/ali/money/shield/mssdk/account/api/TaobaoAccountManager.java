/*
 * Produces an account risk verdict by combining remote account detections, app risk data and an
 * install check into one request, and caches the last usable verdict in local config.
 * getAccountMiskInfoSync gathers the inputs and asks TaobaoAccountImpl for the verdict. It stores
 * the verdict when its message is non-empty and otherwise falls back to the cached or default
 * verdict. getAccountMiskInfoAsync returns the cached verdict at once and runs the sync path on a
 * new thread, handing its outcome to a callback.
 */
package com.ali.money.shield.mssdk.account.api;

import android.content.Context;
import androidx.annotation.NonNull;

import com.ali.money.shield.mssdk.account.bean.TaobaoAccountRequest;
import com.ali.money.shield.mssdk.app.api.AppCheckManager;
import com.ali.money.shield.mssdk.app.api.AppCheckResult;
import com.ali.money.shield.mssdk.util.CommonUtil;
import com.ali.money.shield.mssdk.util.GlobalConfig;
import com.ali.money.shield.mssdk.util.LogUtil;
import com.ali.money.shield.mssdk.util.SecurityGuard;
import com.alibaba.wlc.service.app.bean.AppRiskInfo;
import com.alibaba.wlc.service.judge.bean.JudgeData;
import com.alibaba.wlc.service.judge.bean.JudgeResult;
import com.alibaba.wlc.service.judge.bean.SoftRisk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaobaoAccountManager {

    /**
     * Static state set only on the first getInstance call; the impl is created at the same moment
     * with the same Context.
     */
    private static TaobaoAccountManager instance;
    private static Context sContext;
    private static TaobaoAccountImpl impl;

    /**
     * Sent as the source of every account state request.
     */
    private static final int SOURCE_ID = 701;
    /**
     * Config keys for the cached verdict; the message is stored encrypted, while result and score
     * are plain ints.
     */
    private static final String MSG_KEY = "taobao_accout_msg";
    private static final String RESULT_KEY = "taobao_account_result";
    private static final String SCORE_KEY = "taobao_account_score";
    /**
     * Defaults used when no cached message exists: score 100, result 3 and DEFAULT_MSG.
     */
    private static final int DEFAULT_SCORE = 100;
    private static final String DEFAULT_MSG = "账户全面防护中";
    private static final int DEFAULT_RESULT = 3;

    private TaobaoAccountManager(Context context) {
        sContext = context;
    }

    public static TaobaoAccountManager getInstance(@NonNull Context context) {

        if (instance == null) {
            instance = new TaobaoAccountManager(context);
            impl = TaobaoAccountImpl.getInstance(context);
        }

        return instance;
    }

    /**
     * Reads the cached verdict. The stored score and result are used only when a non-empty message
     * is found, so a missing or empty message yields all three defaults even if ints were stored.
     * Any exception also leaves the defaults.
     */
    private JudgeResult getJudgeResult() {

        /**
         * get from local and consume
         */

        JudgeResult result = new JudgeResult();
        result.msg = DEFAULT_MSG;
        result.score = DEFAULT_SCORE;
        result.result = DEFAULT_RESULT;
        try {

            LogUtil.logInfo("MS-SDK", "enter getJudgeResult");
            // The app key used for decryption is fetched and cached in GlobalConfig while it is
            // still unset.
            if ("".equals(GlobalConfig.wsgAppKey)) {
                GlobalConfig.wsgAppKey = SecurityGuard.getAppKey(sContext);
            }
            String msg = GlobalConfig.getEncryptedString(sContext, MSG_KEY, GlobalConfig.wsgAppKey);
            if (msg != null && !"".equals(msg)) {

                result.msg = msg;
                result.score = GlobalConfig.getIntConfig(sContext, SCORE_KEY, DEFAULT_SCORE);
                result.result = GlobalConfig.getIntConfig(sContext, RESULT_KEY, DEFAULT_RESULT);

            }

        } catch (Exception e) {
            LogUtil.logError("MS-SDK", "getJudgeResult : " + e.getMessage());
        }

        return result;
    }

    /**
     * Stores a verdict for getJudgeResult. The message is written only when non-null, but result
     * and score are written regardless, so a verdict with a null msg replaces the ints and keeps
     * the old message.
     */
    private void saveJudgeResult(JudgeResult result) {

        if (result == null) {
            return;
        } else {

            LogUtil.logInfo("MS-SDK", "enter saveJudgeResult");

            try {
                /**
                 * save the latest judge result
                 */
                if (result.msg != null) {


                    LogUtil.logInfo("MS-SDK", "saveJudgeResult : msg = " + result.msg);

                    // Obtains the key the same way getJudgeResult does, so encryption and
                    // decryption use the same app key.
                    if ("".equals(GlobalConfig.wsgAppKey)) {
                        GlobalConfig.wsgAppKey = SecurityGuard.getAppKey(sContext);
                    }

                    GlobalConfig.putEncryptedString(sContext, MSG_KEY, result.msg, GlobalConfig.wsgAppKey);
                }
                GlobalConfig.setIntConfig(sContext, RESULT_KEY, result.result);
                GlobalConfig.setIntConfig(sContext, SCORE_KEY, result.score);
            } catch (Exception e) {
                LogUtil.logError("MS-SDK", "saveJudgeResult : " + e.getMessage());
            }

        }

    }

    /**
     * Runs the whole lookup on the calling thread. A positive timeout is passed to the app check;
     * zero or negative skips app risk collection and sends an empty virus list. The remote verdict
     * is returned when its message is non-empty; otherwise the cached or default verdict is
     * returned.
     */
    public JudgeResult getAccountMiskInfoSync(long timeout) {

        JudgeResult result = null;
        try {

            LogUtil.logInfo("MS-SDK", "enter getAccountMiskInfo sync");

            // Read before any network call and sent as qdInstalled.
            boolean isInstalled = com.ali.money.shield.mssdk.api.SecurityManager.isMoneyShieldInstalled(sContext);
            /**
             * get request
             */
            TaobaoAccountRequest request = new TaobaoAccountRequest();
            request.source = SOURCE_ID;

            /**
             * get client info
             */
            if (GlobalConfig.clientInfo == null) {
                // Built once and shared through GlobalConfig by later calls.
                GlobalConfig.clientInfo = CommonUtil.createClientInfo(sContext, GlobalConfig.wsgAppKey,
                        GlobalConfig.ttid, GlobalConfig.channel, GlobalConfig.tid);
            }

            // Comma-separated identifiers of detections with status "1", or empty on failure.
            String accountRiskString = impl.getAccountState(GlobalConfig.clientInfo, request);

            /**
             * get apk check info, from remote if available, else from local
             */

            AppCheckManager appCheckManager = AppCheckManager.getInstance(sContext);
            List<SoftRisk> softRisks = new ArrayList<SoftRisk>();
            if (timeout > 0) {

                AppCheckResult apkCheckResult = appCheckManager.checkRisk(timeout);

                // A null result, or result -1, means the remote check is not usable, and the
                // locally stored risk list is used instead.
                if (apkCheckResult != null && apkCheckResult.result != -1) {

                    LogUtil.logInfo("MS-SDK", "AccountManager getAccountMiskInfo--Apk info by remote");

                    String jsonData = apkCheckResult.detail;
                    JSONObject jsonObj = new JSONObject(jsonData);
                    // getBoolean throws if safe is missing, which aborts the lookup through the
                    // outer catch and falls back to the cached verdict.
                    boolean isSafe = jsonObj.getBoolean("safe");
                    if (isSafe == false) {
                        try {
                            // Only unsafe replies are read for ext.apps; each entry's vt and vl
                            // become a SoftRisk type and level. A parse error here is caught
                            // locally and keeps the entries added before it.
                            JSONObject obj = jsonObj.getJSONObject("ext");
                            JSONArray virAppArray = obj.getJSONArray("apps");
                            for (int index = 0; index < virAppArray.length(); ++index) {
                                JSONObject indexObj = (JSONObject) virAppArray.get(index);
                                int virtualType = indexObj.getInt("vt");
                                int virtualLevel = indexObj.getInt("vl");
                                SoftRisk softRisk = new SoftRisk();
                                softRisk.level = virtualLevel;
                                softRisk.type = virtualType;
                                softRisks.add(softRisk);
                            }
                        } catch (Exception e) {
                            LogUtil.logError("MS-SDK", e.getMessage());
                        }

                    }
                } else {

                    LogUtil.logInfo("MS-SDK", "AccountManager getAccountMiskInfo--Apk info by local");
                    // Local entries map riskType and riskLevel onto the same SoftRisk fields as
                    // the remote vt and vl.
                    List<AppRiskInfo> appCheckResults = AppCheckManager.getInstance(sContext).getLocalRiskList();
                    if (appCheckResults != null) {

                        for (int index = 0; index < appCheckResults.size(); index++) {

                            AppRiskInfo appCheckResult = appCheckResults.get(index);
                            int virtualType = appCheckResult.riskType;
                            int virtualLevel = appCheckResult.riskLevel;
                            SoftRisk softRisk = new SoftRisk();
                            softRisk.level = virtualLevel;
                            softRisk.type = virtualType;
                            softRisks.add(softRisk);
                        }
                    }

                }

            }

            /**
             * get judge data
             */
            JudgeData jDate = new JudgeData();
            jDate.virus = softRisks;
            jDate.accountRisks = accountRiskString;
            jDate.qdInstalled = isInstalled;

            /**
             * get account misk info by api
             */

            result = impl.getAccountMiskInfo(GlobalConfig.clientInfo, jDate);

            /**
             * save judge result
             */

            if (result != null && result.msg != null && !"".equals(result.msg)) {
                // Only verdicts with a non-empty message are cached, matching the test
                // getJudgeResult uses to accept a cached entry.
                saveJudgeResult(result);
            }

        } catch (Exception e) {

            LogUtil.logError("MS-SDK", e.getMessage());
        }

        // Also reached after an exception. For example, a network failure leaves result empty, and
        // the cached verdict or the defaults are returned.
        if (result == null || result.msg == null || "".equals(result.msg)) {

            return getJudgeResult();
        } else {
            return result;
        }

    }

    /**
     * Returns the cached verdict immediately and refreshes it in the background. The callback runs
     * on the new thread, not the caller's, once per started thread: with the sync result, or with
     * the cached verdict read at thread start if the sync call throws.
     */
    public JudgeResult getAccountMiskInfoAsync(final AccountCallback callback) {

        /**
         * get and consume the latest data, async update
         */
        final JudgeResult result = getJudgeResult();

        try {
            LogUtil.logInfo("MS-SDK", "enter getAccountMiskInfo async");

            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {

                    JudgeResult jresult = getJudgeResult();
                    try {
                        // A positive timeout makes the sync path include app risk data;
                        // Long.MAX_VALUE is the largest value that can be passed.
                        jresult = getAccountMiskInfoSync(Long.MAX_VALUE);

                    } catch (Exception e) {
                        LogUtil.logError("MS-SDK", "getAccountMiskInfo : " + e.getMessage());
                    } finally {
                        /**
                         * callback judge result, falling back to the stored one on failure
                         */

                        callback.onResult(jresult);
                    }

                }

            });

            // If starting the thread throws, the error is logged and the cached verdict is still
            // returned, but the callback is not called.
            t.start();
        } catch (Exception e) {

            LogUtil.logError("MS-SDK", e.getMessage());
        }

        return result;

    }
}
