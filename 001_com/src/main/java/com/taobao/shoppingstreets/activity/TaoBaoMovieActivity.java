/*
 * Intercepts navigations in an H5 web screen to start an in-app payment, then steers the web view
 * by the outcome. shouldOverrideUrlLoadingDelegate copies four URL parameters into the shared
 * paymentResponseInfo and, when the URL matches the configured movie-pay address, calls
 * toCallAliPay. That method registers receiver for the failure and success actions and launches
 * the payment activity inside this app. receiver reads backURL or unSuccessUrl from the same
 * object, loads or reloads the page, then unregisters itself.
 */
package com.taobao.shoppingstreets.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.quatavio.business.datatype.PaymentResponseInfo;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import com.taobao.quatavio.activity.H5CommonActivity;

public class TaoBaoMovieActivity extends H5CommonActivity {

    private static final String SIGN_STR = "signStr";
    private static final String ALIPAY_URLL = "alipayURL";
    private static final String BACK_URL = "backURL";
    private static final String UN_SUCCESS_URL = "unSuccessUrl";
    /**
     * One instance reused across payments: each intercepted pay URL overwrites all four fields,
     * and receiver reads the values stored last.
     */
    private PaymentResponseInfo paymentResponseInfo = new PaymentResponseInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregisters here in case a payment started but no result broadcast arrived, so the
        // receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    public boolean shouldOverrideUrlLoadingDelegate(WebView webView, String url) {

        // Parameters are parsed for every URL, including ones not intercepted.
        HashMap<String, String> aliPayUrl = getH5Fragment().getParaFromUrl(new String[]{SIGN_STR, ALIPAY_URLL, BACK_URL, UN_SUCCESS_URL}, url);

        //拦截支付链接
        if (url.contains(CommonUtil.getEnvValue(ApiEnvEnum.TAOBAO_MOVIE_PAY, null))) {
            try {
                paymentResponseInfo.signStr = aliPayUrl.get(SIGN_STR);
                paymentResponseInfo.alipayURL = aliPayUrl.get(ALIPAY_URLL);
                paymentResponseInfo.backURL = aliPayUrl.get(BACK_URL);
                paymentResponseInfo.unSuccessUrl = aliPayUrl.get(UN_SUCCESS_URL);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(paymentResponseInfo.signStr)) {
                toCallAliPay(paymentResponseInfo.signStr);
            }

            // True marks the URL as handled so the web view never loads the pay link itself, even
            // when signStr was empty and no payment started.
            return true;
        }
        return false;
    }

    private void toCallAliPay(String signStr) {

        // 动态注册回调
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_FAILED");
        filter.addAction("com.alipay.android.app.pay.ACTION_PAY_SUCCESS");
        // 通过本地广播，接收订单的支付情况
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        Intent intent = new Intent();
        // Setting the package limits the implicit intent to activities in this app.
        intent.setPackage(getPackageName());
        intent.setAction("com.alipay.mobilepay.android");
        intent.putExtra("order_info", signStr);

        startActivity(intent);
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only failure and success actions are registered, so any action other than
                // failure is handled as success.
                if (intent.getAction().equals("com.alipay.android.app.pay.ACTION_PAY_FAILED")) {
                    //如果不成功, 取消支付的话刷新页面
                    String resultStatus = intent.getStringExtra("resultStatus");
                    // A failure with resultStatus "8000" leaves the page untouched; the receiver
                    // still unregisters below.
                    if (!TextUtils.equals(resultStatus, "8000")) {
                        if (!TextUtils.isEmpty(paymentResponseInfo.unSuccessUrl)) {
                            getH5Fragment().getWebView().loadUrl(paymentResponseInfo.unSuccessUrl);
                        } else {
                            //不成功的回调为空,只刷新页面
                            getH5Fragment().getWebView().reload();
                        }
                    }
                } else {
                    // 成功, 回调到应用页面
                    if (!TextUtils.isEmpty(paymentResponseInfo.backURL)) {
                        getH5Fragment().getWebView().loadUrl(paymentResponseInfo.backURL);
                    } else {
                        //成功的回调为空,只刷新页面
                        getH5Fragment().getWebView().reload();
                    }
                }

                // One-shot: toCallAliPay registers it again for the next payment.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    };

}
