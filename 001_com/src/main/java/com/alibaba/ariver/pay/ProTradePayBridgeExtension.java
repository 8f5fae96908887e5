/*
 * Bridge extension that runs a mini-app payment through a cashier activity inside this app and
 * returns the result to the caller. tradePay resolves a session id and builds or adjusts the order
 * string with TradePayUtil. It then registers a one-shot local broadcast receiver and starts the
 * cashier. When a success or failure broadcast arrives, the receiver unregisters and sends the
 * mapped result to the callback.
 */
package com.alibaba.ariver.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;

public class ProTradePayBridgeExtension implements BridgeExtension {

    /**
     * Intent action for the cashier activity; proCashierPay limits the intent to this app's own
     * package.
     */
    private static final String ALIPAY_ACTION = "com.alipay.mobilepay.android";
    private static final String ALIPAY_ORDER_STR = "order_info";
    /**
     * The two result actions the receiver listens for; it reacts only to whichever arrives first.
     */
    private static final String ALIPAY_PAY_RESULT_SUCESS_ACTION = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";
    private static final String ALIPAY_PAY_RESULT_FAILED_ACTION = "com.alipay.android.app.pay.ACTION_PAY_FAILED";

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Runs on the URGENT executor. If orderStr and tradeNO are both empty, the call answers
     * INVALID_PARAM and starts nothing.
     */
    @ActionFilter
    @Remote
    @ThreadType(ExecutorType.URGENT)
    public void tradePay(@BindingApiContext ApiContext apiContext,
                         @BindingParam(value = "tradeNO") String tradeNO,
                         @BindingParam(value = "orderStr") String orderStr,
                         @BindingNode(App.class) App app,
                         @BindingCallback BridgeCallback callback) {
        if (TextUtils.isEmpty(orderStr) && TextUtils.isEmpty(tradeNO)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // appId stays empty when no App node is bound, and is passed to TradePayUtil as an empty
        // string.
        String appId = "";
        if (app != null) {
            appId = app.getAppId();
        }
        String sid = null;
        try {
            // The session id is read first from the WebView cookies for the domain, falling back
            // to Login.getSid() when no value is found.
            String cookieStr = CookieManager.getInstance().getCookie("taobao.com");
            if (cookieStr != null) {
                String[] cookies = cookieStr.split("; ");
                for (String cookie : cookies) {
                    if (cookie.startsWith("cookie2")) {
                        // Skips the name and the equals sign: for the cookie "cookie2=abc" the
                        // slice starts at index 8 and yields "abc".
                        sid = cookie.substring("cookie2".length() + 1);
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(sid)) {
                sid = Login.getSid();
            }
        } catch (Exception e) {
            // If the cookie lookup threw, fall back again; a second failure is ignored, so sid may
            // stay null.
            if (TextUtils.isEmpty(sid)) {
                try {
                    sid = Login.getSid();
                } catch (Exception ignored) {
                }
            }
        }
        // A supplied orderStr takes priority over tradeNO and is only processed with the appId. A
        // tradeNO on its own is built into a full order string that also uses the sid.
        if (!TextUtils.isEmpty(orderStr)) {
            orderStr = TradePayUtil.processBizContext(orderStr, appId);
        } else if (!TextUtils.isEmpty(tradeNO)) {
            orderStr = TradePayUtil.buildPayInfoStr(tradeNO, apiContext.getAppContext(), appId, false, sid);
        }
        // The receiver is registered before the cashier starts, so the result broadcast cannot be
        // missed.
        registerAlipayBroadcast(apiContext.getAppContext(), callback);
        proCashierPay(apiContext, orderStr, sid);
    }

    /**
     * Registration goes through LocalBroadcastManager, so only broadcasts sent within this process
     * reach the receiver.
     */
    private void registerAlipayBroadcast(final Context context, final BridgeCallback callback) {
        final LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ALIPAY_PAY_RESULT_SUCESS_ACTION);
        intentFilter.addAction(ALIPAY_PAY_RESULT_FAILED_ACTION);
        localBroadcast.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Unregistering first makes the receiver one-shot: only the first success or
                // failure broadcast answers the callback.
                localBroadcast.unregisterReceiver(this);
                // A false result comes only from a null intent or action. In that case a -1 error
                // is broadcast locally and the callback gets no reply.
                if (!handleProPayResult(context, intent, callback)) {
                    notifyPayResult(context, -1, "error_alipay_callback_result");
                }
            }
        }, intentFilter);
    }

    /**
     * Starts the cashier with the order string and a JSON extend_params that marks the token as a
     * session id. Empty values become empty strings, so neither extra is null.
     */
    private void proCashierPay(ApiContext apiContext, String orderStr, String sid) {
        Intent intent = new Intent();
        intent.setPackage(apiContext.getAppContext().getPackageName());
        intent.setAction(ALIPAY_ACTION);
        intent.putExtra(ALIPAY_ORDER_STR, TextUtils.isEmpty(orderStr) ? "" : orderStr);
        JSONObject extendParmas = new JSONObject();
        extendParmas.put("user_token_type", "tbsid");
        extendParmas.put("user_token", TextUtils.isEmpty(sid) ? "" : sid);
        intent.putExtra("extend_params", extendParmas.toString());
        apiContext.startActivity(intent);
    }


    /**
     * The action is checked only for null, so success and failure broadcasts both produce a reply
     * of the same shape. Every ResultInfo field read from the intent is copied into it.
     */
    private boolean handleProPayResult(Context context, Intent intent, BridgeCallback callback) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (action == null) {
            return false;
        }
        ResultInfo resultInfo = new ResultInfo(intent);
        JSONObject payResult = new JSONObject();
        payResult.put("resultCode", resultInfo.code);
        payResult.put("result", resultInfo.result);
        payResult.put("memo", resultInfo.memo);
        payResult.put("extendInfo", resultInfo.extendIndo);
        payResult.put("openTime", resultInfo.openTime);
        payResult.put("netError", resultInfo.netError);
        callback.sendJSONResponse(payResult);
        return true;
    }

    /**
     * Shorthand for the full overload, with no next URL and no extra params.
     */
    private void notifyPayResult(Context context, int resultType, String resultMsg) {
        notifyPayResult(context, resultType, resultMsg, null, null);
    }

    /**
     * Sends the outcome as a local broadcast with the cash_desk_pay_result_action action; this
     * class sends it only in the case where the callback is not answered.
     */
    private void notifyPayResult(Context context, int resultType, String resultMsg, String nextUrl, String moreParams) {
        Intent intent = new Intent();
        intent.setAction("cash_desk_pay_result_action");
        intent.putExtra("resultType", resultType);
        intent.putExtra("resultMsg", resultMsg);
        intent.putExtra("nextUrl", nextUrl);
        intent.putExtra("moreParams", moreParams);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
