/*
 * Wraps three Alipay SDK flows and turns their results into the app's ability callback objects.
 * pay runs PayTask.payV2 inside a task handed to InTimeThreadPool, maps the SDK's resultStatus to
 * SUCCESS, CANCEL or UNKNOWN_ERROR, calls the listener and then logs the outcome. callDeduct
 * launches an OpenAuthTask for deduction signing and packs the returned bundle fields into a JSON
 * string on success. The two real-name methods delegate to AlipayAuthUtils and split its result
 * map into success or failure by the same rule. No state is shared between calls.
 */
package com.quanoto.android.miaojie_alipay_bundle.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.OpenAuthTask;
import com.alipay.sdk.app.PayTask;
import com.quanoto.android.abilityidl.ability.IPayEvent;
import com.quanoto.android.abilityidl.ability.IZFBServiceRealNameEvents;
import com.quanoto.android.abilityidl.ability.IZFBServiceSignEvents;
import com.quanoto.android.abilityidl.ability.PayCompleteResult;
import com.quanoto.android.abilityidl.ability.ZFBServiceFailInfo;
import com.quanoto.android.abilityidl.ability.ZFBServiceRealNameInfo;
import com.quanoto.android.abilityidl.ability.ZFBServiceSignInfo;
import com.quanoto.android.common.compat.InTimeThreadPool;
import com.quanoto.android.miaojie_alipay_bundle.utils.AlipayAuthUtils;
import com.quanoto.android.miaojie_alipay_bundle.utils.PayLogKit;

import java.util.HashMap;
import java.util.Map;

/**
 * @explain:支付宝支付商户接口
 */
public class AliPayAbility {

    /**
     * 支付宝支付
     *
     * @param activity       目标Activity
     * @param orderInfo      支付所需订单信息
     * @param iPayEvent      支付结果回调代理
     */
    public static void pay(final Activity activity, final String orderInfo, final IPayEvent iPayEvent) {
        //调用支付接口，获取支付结果
        InTimeThreadPool.instance().runTaskNow(new Runnable() {
            // onComplete below runs on the same thread as payV2, which blocks until the Alipay
            // flow returns, so a listener that touches views must switch threads itself.
            @Override
            public void run() {
                //埋点使用
                long startTime = System.currentTimeMillis();
                // toastMsg is never displayed here; its only use is as the outcome label passed to
                // PayLogKit.report.
                String toastMsg;
                PayTask alipay = new PayTask(activity);
                // The true argument asks the SDK to show its loading UI; the returned map carries
                // resultStatus along with the SDK's other result fields.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayCompleteResult payCompleteResult = new PayCompleteResult();
                // A null map falls through to the last branch. Example: a resultStatus of 8000
                // also ends as UNKNOWN_ERROR, because only 9000 and 6001 are matched.
                if (result != null && TextUtils.equals(result.get("resultStatus"), "9000")) {
                    payCompleteResult.statusCode = "SUCCESS";
                    toastMsg = "支付成功";
                } else if (result != null && TextUtils.equals(result.get("resultStatus"), "6001")) {
                    toastMsg = "支付取消";
                    payCompleteResult.statusCode = "CANCEL";
                } else {
                    toastMsg = "支付失败";
                    payCompleteResult.statusCode = "UNKNOWN_ERROR";
                }
                // The SDK map is passed through as is and may be null, so listeners can read
                // fields beyond the status code.
                payCompleteResult.payCompleteResult = result;
                // The listener is called before the log report, so an exception thrown from
                // onComplete skips the report.
                iPayEvent.onComplete(payCompleteResult);
                PayLogKit.report("Alipay", "PayAbility-aliPay", startTime, toastMsg);
            }
        });
    }

    /**
     * 调取支付宝代扣授权
     *
     * @param activity
     * @param signParams 调用支付宝SDK授权所需的授权参数列表
     * @param callback   回参
     */
    public static void callDeduct(Activity activity, String signParams, final IZFBServiceSignEvents callback) {
        // signParams is forwarded as is under the sign_params key; Deduct selects the SDK's
        // deduction authorization flow.
        OpenAuthTask.BizType bizType = OpenAuthTask.BizType.Deduct;
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("sign_params", signParams);
        // The first argument is the scheme URI used for returning to this app, and the trailing
        // true asks the SDK to show its loading UI.
        new OpenAuthTask(activity).execute("miaojie://alipay_auth", bizType, bizParams, new OpenAuthTask.Callback() {
            @Override
            public void onResult(int i, String s, Bundle bundle) {
                // 9000 is the only code treated as success; every other code goes to onFail along
                // with the SDK's message.
                if (i == 9000) {
                    ZFBServiceSignInfo zfbServiceSignInfo = new ZFBServiceSignInfo();
                    // responseCode is always the string 9000 on this path.
                    zfbServiceSignInfo.responseCode = String.valueOf(i);
                    // Bundle.getString returns null for a missing key, and fastjson leaves null
                    // values out by default, so for example an auth_code of A and an app_id of B
                    // with the rest absent yield a result holding only those two keys.
                    String authCode = bundle.getString("auth_code");
                    String appId = bundle.getString("app_id");
                    String resultCode = bundle.getString("result_code");
                    String scope = bundle.getString("scope");
                    String state = bundle.getString("state");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("auth_code", authCode);
                    jsonObject.put("app_id", appId);
                    jsonObject.put("result_code", resultCode);
                    jsonObject.put("scope", scope);
                    jsonObject.put("state", state);
                    zfbServiceSignInfo.result = JSON.toJSONString(jsonObject);
                    callback.onSuccess(zfbServiceSignInfo);
                } else {
                    ZFBServiceFailInfo zfbServiceFailInfo = new ZFBServiceFailInfo();
                    // The SDK code is turned into text unchanged, so 4000 becomes "4000".
                    zfbServiceFailInfo.errorCode = String.valueOf(i);
                    zfbServiceFailInfo.errorMsg = s;
                    callback.onFail(zfbServiceFailInfo);
                }
            }
        }, true);
    }

    /**
     * 调取支付宝实名认证
     *
     * @param activity
     * @param callBack
     */
    public static void aliRealNameAuth(final Activity activity, final IZFBServiceRealNameEvents callBack) {
        // AlipayAuthUtils runs the auth flow and reports back through onAuthFinish with a string
        // map, of which only the three KEY_AUTH_* entries are read.
        AlipayAuthUtils.alipayAuth(activity, new AlipayAuthUtils.AlipayAuthCallback() {
            @Override
            public void onAuthFinish(Map<String, String> map) {
                // A missing key reads as null, which TextUtils.isEmpty treats as empty.
                String authCode = map.get("KEY_AUTH_CODE");
                String authStatus = map.get("KEY_AUTH_STATUS");
                String authMsg = map.get("KEY_AUTH_MSG");
                // A non-empty KEY_AUTH_MSG or an empty KEY_AUTH_CODE selects failure, and authStatus
                // is not consulted. errorCode then carries whatever KEY_AUTH_CODE holds.
                if (!TextUtils.isEmpty(authMsg) || TextUtils.isEmpty(authCode)) {
                    //调用存在异常
                    ZFBServiceFailInfo zfbServiceFailInfo = new ZFBServiceFailInfo();
                    zfbServiceFailInfo.errorCode = authCode;
                    zfbServiceFailInfo.errorMsg = authMsg;
                    callBack.onFail(zfbServiceFailInfo);
                } else {
                    ZFBServiceRealNameInfo zfbServiceRealNameInfo = new ZFBServiceRealNameInfo();
                    zfbServiceRealNameInfo.authCode = authCode;
                    zfbServiceRealNameInfo.authStatus = authStatus;
                    // This branch is reached only when authMsg is null or empty, so errMsg carries
                    // that empty value.
                    zfbServiceRealNameInfo.errMsg = authMsg;
                    callBack.onSuccess(zfbServiceRealNameInfo);
                }
            }
        });
    }

    /**
     * 调取支付宝实名认证，带授权参数
     * @param activity
     * @param params
     * @param callBack
     */
    public static void aliRealNameAuthV2(final Activity activity, String params, final IZFBServiceRealNameEvents callBack) {
        // Same handling as aliRealNameAuth; the only difference is that params is forwarded to
        // alipayAuthV2.
        AlipayAuthUtils.alipayAuthV2(activity, params, new AlipayAuthUtils.AlipayAuthCallback() {
            @Override
            public void onAuthFinish(Map<String, String> map) {
                String authCode = map.get("KEY_AUTH_CODE");
                String authStatus = map.get("KEY_AUTH_STATUS");
                String authMsg = map.get("KEY_AUTH_MSG");
                // As in aliRealNameAuth, a non-empty message means failure, so errMsg below is
                // always null or empty. An empty auth code also means failure.
                if (!TextUtils.isEmpty(authMsg) || TextUtils.isEmpty(authCode)) {
                    //调用存在异常
                    ZFBServiceFailInfo zfbServiceFailInfo = new ZFBServiceFailInfo();
                    zfbServiceFailInfo.errorCode = authCode;
                    zfbServiceFailInfo.errorMsg = authMsg;
                    callBack.onFail(zfbServiceFailInfo);
                } else {
                    ZFBServiceRealNameInfo zfbServiceRealNameInfo = new ZFBServiceRealNameInfo();
                    zfbServiceRealNameInfo.authCode = authCode;
                    // authStatus is copied without any check and may be null even on success.
                    zfbServiceRealNameInfo.authStatus = authStatus;
                    zfbServiceRealNameInfo.errMsg = authMsg;
                    callBack.onSuccess(zfbServiceRealNameInfo);
                }
            }
        });
    }
}
