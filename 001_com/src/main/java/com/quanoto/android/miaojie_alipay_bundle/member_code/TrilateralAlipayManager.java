/*
 * Implements IPay on top of the Alipay OnsitePay SDK. It authorizes a user, generates and switches
 * dynamic payment codes, queries a code's result and revokes authorization. The Alipay open ID,
 * held in the authId field and mirrored in MegaKVStorage under "ali_pay_bizcode", is the principal
 * passed to the SDK calls. init must run first to load that ID and set the activity and dialog.
 * auth fetches an open ID when none is stored, prepares the SDK, then opens onsite pay through
 * _auth, and generateCode goes back into _auth when the SDK reports code 1001.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.onsitepay.sdk.api.OnsitePay;
import com.alipay.android.phone.onsitepay.sdk.api.model.OnsitePayCallBack;
import com.alipay.android.phone.onsitepay.sdk.api.model.OnsitePayPrincipalInfo;
import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.miaojie_alipay_bundle.etc.Constant;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.OpenAlipayAuthSignRequest;
import com.quanoto.android.miaojie_alipay_bundle.member_code.model.OpenAlipayUnAuthSignRequest;
import com.quanoto.android.miaojie_alipay_bundle.trilateral.IPay;
import com.quanoto.android.miaojie_alipay_bundle.trilateral.OperatorCallback;
import com.quanoto.android.miaojie_alipay_bundle.utils.AlipayAuthUtils;
import com.quanoto.android.miaojie_alipay_bundle.utils.CodeMergeLogKit;
import com.quanoto.android.miaojie_live_bundle.ui.view.LoadingDialog;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopCallback;
import com.quanoto.android.mtop.mtopsdk.mtop.common.MtopFinishEvent;
import com.quanoto.android.mtop.mtopsdk.mtop.intf.Mtop;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.util.HashMap;
import java.util.Map;

public class TrilateralAlipayManager implements IPay {
    /**
     * Set only by init. loadingDialog is null-checked before each use because init may not have
     * run.
     */
    private Activity baseActivity;
    private LoadingDialog loadingDialog;

    /**
     * Becomes true after a successful generateCode. Only a successful unAuth resets it, and a
     * failed _auth does not.
     */
    private boolean hasGenerateCodeSuccess = false;

    /**
     * Each constant is compared with the first string the SDK passes to onResult.
     */
    private static final String ONSITEPAY_RESULT_CODE_SUCCESS = "9000";
    private static final String ONSITEPAY_RESULT_PASSWORD_CANCEL = "2005";
    private static final String ONSITEPAY_RESULT_ONSITE_PAY_NOT_OPEN = "1001"; //免密未开通

    /**
     * Reads the authId field at call time, so each SDK call uses whatever ID auth, setAuthId or a
     * failure reset left there.
     */
    private OnsitePayPrincipalInfo buildTrilateralPrincipalInfo() {
        return buildTrilateralPrincipalInfo(authId);
    }

    /**
     * Static so that prepare can build a principal without an instance. The principal type and app
     * ID are fixed, and only the ID varies.
     */
    public static OnsitePayPrincipalInfo buildTrilateralPrincipalInfo(String authId) {
        OnsitePayPrincipalInfo info = new OnsitePayPrincipalInfo();
        info.principalId = authId;
        info.principalType = "ALIPAY_OPENID";
        info.principalAppId = "YOUR_ALIPAY_APP_ID";
        return info;
    }

    /**
     * An empty value means not authorized, as hasAuth shows. init loads it, auth sets it after
     * fetching an open ID, and a failed _auth or a successful unAuth clears it.
     */
    private String authId = "";

    /**
     * 预加载
     */
    public static void prepare() {
        // The debug flag given to the SDK is true only in the PRE environment.
        boolean isDebug = EnvironmentSwitcher.getCurrentEnv()
                == EnvironmentSwitcher.EnvType.PRE;

        // Configures the SDK before the prepare call below.
        OnsitePay.setOnsitePayInfo(
                IntimeRuntime.getApplication(),
                "ALIPAY_ONSITEPAY_SHOPSTREETV2_AND",
                "SHOPSTREETV2",
                "SHOPSTREETV2",
                "",
                "SHOPSTREETS_AND",
                isDebug
        );


        // Reads the stored open ID straight from storage because this static method has no authId
        // field. The cast expects the stored item to hold a String.
        String authId = (String) MegaKVStorage.createInstance()
                .getItem("ali_pay_bizcode", "openId").getData();

        // With no stored open ID there is no principal, so preparation is skipped. The prepare
        // result is only logged.
        if (!TextUtils.isEmpty(authId)) {
            HashMap<String, String> extMap = new HashMap<>();
            OnsitePay.prepareOnsitePay(
                    buildTrilateralPrincipalInfo(authId),
                    extMap,
                    new OnsitePayCallBack() {
                        @Override
                        public void onResult(String s, String s1) {
                            Log.d("DevToolsActivity", "[Test][Onsite]onResult: " + s + " " + s1);

                        }
                    }
            );
        }
    }

    @Override
    public void init(Activity baseActivity) {
        this.baseActivity = baseActivity;
        // Reloads the open ID saved in an earlier session, so hasAuth is true again without
        // calling auth.
        this.authId = (String) MegaKVStorage.createInstance()
                .getItem("ali_pay_bizcode", "openId").getData();
        loadingDialog = new LoadingDialog(this.baseActivity);
    }

    @Override
    public void auth(Activity activity, final OperatorCallback operatorCallback) {
        // A known open ID skips the fetch and SDK preparation and goes straight to opening onsite
        // pay.
        if (!TextUtils.isEmpty(authId)) {
            _auth(operatorCallback);
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show("开始授权...");
        }
        AlipayAuthUtils.getOpenId(activity, new AlipayAuthUtils.AlipayGetOpenIdCallback() {
            @Override
            public void onGetOpenIdSuccess(String openId, String aliPayAccount) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                // Taken before prepare and passed to the report together with the SDK result.
                final long timestamp = System.currentTimeMillis();
                // Stores the open ID and account, then sets authId, so the principal built by the
                // parameterless buildTrilateralPrincipalInfo in the prepare call below uses the
                // new ID.
                MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "openId", openId);
                MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "aliPayAccount", aliPayAccount);
                authId = openId;

                HashMap<String, String> extMap = new HashMap<>();
                OnsitePay.prepareOnsitePay(
                        buildTrilateralPrincipalInfo(),
                        extMap,
                        new OnsitePayCallBack() {
                            @Override
                            public void onResult(String s, String s1) {
                                // _auth runs whatever code prepare returns, so only the open call
                                // decides success or failure.
                                CodeMergeLogKit.report("InsidePayPre", timestamp, s, s1);
                                _auth(operatorCallback);

                            }
                        }
                );

            }

            @Override
            public void onGetOpenIdFail(String err) {
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                // A failed open-ID fetch leaves storage and authId unchanged and reports code 0.
                operatorCallback.onFail(0, "授权失败");
            }
        });

    }

    /**
     * Opens onsite pay for the current authId. On success it returns the open ID, then records the
     * authorization on the server. Any result other than success or cancel wipes the stored and
     * in-memory ID before failing.
     */
    private void _auth(final OperatorCallback operatorCallback) {
        if (loadingDialog != null) {
            loadingDialog.show("正在授权...");
        }
        final long timestamp = System.currentTimeMillis();
        HashMap<String, String> extMap = new HashMap<>();
        // Fixed parameters passed to the SDK's open call.
        extMap.put("payChannelType", "default");
        extMap.put("payAppName", "tb");
        extMap.put("authType", "ALIPAYINSIDE");
        extMap.put("pid", "YOUR_ALIPAY_PID");
        extMap.put("productId", "APP_FAST_LOGIN");
        extMap.put("scope", "auth_inside");
        OnsitePay.openOnsitePay(
                baseActivity,
                buildTrilateralPrincipalInfo(),
                extMap,
                new OnsitePayCallBack() {
                    @Override
                    public void onResult(String s, String s1) {
                        Log.d("DevToolsActivity", "[Test][Onsite]onResult: " + s + " " + s1);
                        CodeMergeLogKit.report("InsidePayOpen", timestamp, s, s1);
                        if (loadingDialog != null) {
                            loadingDialog.hide();
                        }
                        if (ONSITEPAY_RESULT_CODE_SUCCESS.equals(s)) {
                            // The result map holds only openId. onSuccess runs before
                            // saveAuthState starts its request.
                            Map<String, String> result = new HashMap<>();
                            result.put("openId", authId);
                            operatorCallback.onSuccess(result);
                            saveAuthState();
                        } else if (ONSITEPAY_RESULT_PASSWORD_CANCEL.equals(s)) {
                            //取消时不回调
                        } else {
                            //授权失败
                            MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "openId", "");
                            // Clears both stored keys along with the field, so the next auth
                            // fetches a fresh open ID instead of reusing this one.
                            MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "aliPayAccount", "");
                            // optMsg runs before setAuthId(""), so it still sees the old ID. For
                            // example, with an ID set and code "4000" carrying a message, the SDK
                            // message is shown rather than "请授权".
                            String msg = optMsg(s, s1, "授权失败");
                            setAuthId("");
                            operatorCallback.onFail(0, msg);
                        }
                    }
                }
        );

    }

    /**
     * Sends the auth-sign request asynchronously and ignores its outcome, so the local
     * authorization stands either way.
     */
    private void saveAuthState() {

        OpenAlipayAuthSignRequest obj = new OpenAlipayAuthSignRequest();
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID)
                .build(obj, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {
                    }
                }).useWua().asyncRequest();
    }

    /**
     * Picks the text shown to the user. It returns "请授权" when authId is empty or the code is 1001.
     * Otherwise it returns tip when the message is empty or equals "{}" once spaces are removed,
     * and the SDK message in any other case. Example: with authId set, code "4000" and message " {
     * } ", spaces are stripped to "{}", so tip is returned. The value set at the first line is
     * overwritten on every branch.
     */
    private String optMsg(String code, String message, String tip) {
        String res = "请授权";
        if (TextUtils.isEmpty(this.authId) || TextUtils.equals(ONSITEPAY_RESULT_ONSITE_PAY_NOT_OPEN, code)) {
            res = "请授权";
        } else if (TextUtils.isEmpty(message) || message.replace(" ", "").equals("{}")) {
            res = tip;
        } else {
            res = message;
        }
        return res;
    }

    /**
     * Revokes on the server first, then closes onsite pay. The close runs whatever the server
     * returned, since onFinished never reads the event.
     */
    @Override
    public void unAuth(final OperatorCallback operatorCallback) {
        OpenAlipayUnAuthSignRequest obj = new OpenAlipayUnAuthSignRequest();
        Mtop.instance("INNER", IntimeRuntime.getApplication(), Constant.TTID)
                .build(obj, Constant.TTID)
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object context) {

                        // Posts to the main looper, so the SDK close call runs on the main thread
                        // whichever thread delivers the Mtop callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                final long timestamp = System.currentTimeMillis();
                                HashMap<String, String> extMap = new HashMap<>();
                                OnsitePay.closeOnsitePay(
                                        buildTrilateralPrincipalInfo(),
                                        extMap,
                                        new OnsitePayCallBack() {
                                            @Override
                                            public void onResult(String s, String s1) {
                                                Log.d("DevToolsActivity", "[Test][Onsite]onResult: " + s + " " + s1);
                                                CodeMergeLogKit.report("InsidePayClose", timestamp, s, s1);
                                                // On success, clears storage, authId and
                                                // hasGenerateCodeSuccess. switchChannelFlag is left
                                                // as it is.
                                                if (ONSITEPAY_RESULT_CODE_SUCCESS.equals(s)) {
                                                    MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "openId", "");
                                                    MegaKVStorage.createInstance().setItem("ali_pay_bizcode", "aliPayAccount", "");
                                                    setAuthId("");
                                                    hasGenerateCodeSuccess = false;
                                                    operatorCallback.onSuccess(new HashMap<String, String>());
                                                } else {
                                                    // Runs while authId is still set, so a non-empty SDK
                                                    // message that is not just "{}", with a code other
                                                    // than 1001, reaches the caller.
                                                    operatorCallback.onFail(0, optMsg(s, s1, "取消授权失败"));
                                                }
                                            }
                                        }
                                );
                            }
                        });

                    }
                }).useWua().asyncRequest();
    }

    @Override
    public void generateCode(final OperatorCallback operatorCallback) {
        // Runs the whole request on the main thread, whichever thread calls generateCode.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final long timestamp = System.currentTimeMillis();
                HashMap<String, String> extMap = new HashMap<>();
                // After a successful switchChannel, codes come from the last selected channel
                // instead of the default one.
                extMap.put("payChannelType", switchChannelFlag ? "lastSelect" : "default");
                // An exception thrown by generateDynamicId itself is only logged, and
                // operatorCallback is not invoked.
                try {
                    OnsitePay.generateDynamicId(
                            buildTrilateralPrincipalInfo(),
                            extMap,
                            new OnsitePayCallBack() {
                                @Override
                                public void onResult(String s, String s1) {
                                    // 结果中含付款码，不写入日志
                                    Log.d("DevToolsActivity", "[Test][Onsite]onResult: " + s);
                                    CodeMergeLogKit.report("InsidePayGenerate", timestamp, s, "");
                                    if (ONSITEPAY_RESULT_CODE_SUCCESS.equals(s)) {
                                        hasGenerateCodeSuccess = true;
                                        Map<String, String> result = new HashMap<>();
                                        // On success the SDK's second string is JSON, and its
                                        // dynamicId is returned to the caller as payCode.
                                        JSONObject json = JSON.parseObject(s1);
                                        result.put("payCode", json.getString("dynamicId"));
                                        result.put("channelFullName", json.getString("channelFullName"));
                                        String logoUrl = json.getString("logoUrl");
                                        // A logo is kept only if it is non-empty and starts with
                                        // "http". Otherwise bankLogoUrl is used, even if that is
                                        // null. For example, "//img/x.png" falls back to
                                        // bankLogoUrl.
                                        if (!TextUtils.isEmpty(logoUrl) && logoUrl.startsWith("http")) {

                                        } else {
                                            logoUrl = json.getString("bankLogoUrl");
                                        }
                                        result.put("logoUrl", logoUrl);
                                        operatorCallback.onSuccess(result);
                                    } else if (ONSITEPAY_RESULT_ONSITE_PAY_NOT_OPEN.equals(s)) {
                                        // Opens onsite pay and, once it succeeds, calls
                                        // generateCode again from the start with the same caller
                                        // callback.
                                        _auth(new OperatorCallback() {
                                            @Override
                                            public void onSuccess(Map<String, String> map) {
                                                generateCode(operatorCallback);
                                            }

                                            @Override
                                            public void onFail(int i, String msg) {
                                                // s is still "1001" here, so optMsg always returns
                                                // "请授权" whatever message _auth reported.
                                                operatorCallback.onFail(1, optMsg(s, s1, "授权失败"));
                                            }
                                        });
                                    } else {
                                        // Other codes fail with code 1, while the auth and unAuth
                                        // failures use 0.
                                        operatorCallback.onFail(1, optMsg(s, s1, "生码失败"));
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    Log.v("miaojie_alipay", e.toString());
                }


            }
        });


    }

    /**
     * Reports success with an empty map for any SDK result. The two result strings are only
     * logged.
     */
    @Override
    public void queryPay(final String payCode, final OperatorCallback operatorCallback) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                HashMap<String, String> extMap = new HashMap<>();
                // The code to query goes in as dynamicId, the same key generateCode reads the code
                // from.
                extMap.put("dynamicId", payCode);
                extMap.put("payChannelType", "default");
                extMap.put("payAppName", "tb");
                OnsitePay.queryPayResult(
                        buildTrilateralPrincipalInfo(),
                        extMap,
                        new OnsitePayCallBack() {
                            @Override
                            public void onResult(String s, String s1) {
                                Log.d("DevToolsActivity", "[Test][Onsite]onResult: " + s + " " + s1);
                                operatorCallback.onSuccess(new HashMap<String, String>());
                            }
                        }
                );
            }
        });


    }

    /**
     * Starts false and becomes true after the first successful switch, and nothing here sets it
     * back. It is volatile so the SDK callback's write is seen by the runnable that generateCode
     * posts.
     */
    private volatile boolean switchChannelFlag = false;

    @Override
    public void switchChannel(final OperatorCallback operatorCallback) {
        final long timestamp = System.currentTimeMillis();
        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("payAppName", "tb");
        // The first switch sends "default" and every later one sends "lastSelect".
        extMap.put("switchChannelType", switchChannelFlag ? "lastSelect" : "default");
        OnsitePay.switchChannel(
                buildTrilateralPrincipalInfo(),
                extMap,
                new OnsitePayCallBack() {
                    @Override
                    public void onResult(String s, String s1) {
                        // 结果中含付款码，不写入日志
                        Log.d("DevToolsActivity", "[Test][Onsite]onResult: " + s);
                        CodeMergeLogKit.report("SwitchPayChannel", timestamp, s, "");
                        if (ONSITEPAY_RESULT_CODE_SUCCESS.equals(s)) {
                            Map<String, String> result = new HashMap<>();
                            JSONObject json = JSON.parseObject(s1);
                            result.put("payCode", json.getString("dynamicId"));
                            result.put("channelFullName", json.getString("channelFullName"));
                            String logoUrl = json.getString("logoUrl");
                            if (!TextUtils.isEmpty(logoUrl) && logoUrl.startsWith("http")) {

                            } else {
                                logoUrl = json.getString("bankLogoUrl");
                            }
                            result.put("logoUrl", logoUrl);
                            // Set before onSuccess, so a generateCode started from the callback
                            // already asks for the last selected channel.
                            switchChannelFlag = true;
                            operatorCallback.onSuccess(result);
                        } else {
                            operatorCallback.onFail(0, optMsg(s, s1, "切换渠道失败"));
                        }
                    }
                }
        );
    }


    @Override
    public String getPrefix() {
        return "alipay_open_";
    }

    @Override
    public boolean hasGenerateCodeSuccess() {
        return hasGenerateCodeSuccess;
    }

    @Override
    public boolean hasAuth() {
        // Looks only at the in-memory authId, not at storage.
        return !TextUtils.isEmpty(authId);
    }

    @Override
    public void setAuthId(String authId) {
        // Changes only the field. Callers that also want storage cleared must write it themselves,
        // as the failure paths above do.
        this.authId = authId;
    }

    @Override
    public void destroy() {

    }
}
