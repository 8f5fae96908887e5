/*
 * Hosts a cashier dialog for a payment. It copies the launching intent's URI query into request
 * parameters and hands them to a HaloEngine that renders into the halo container. Each payment
 * callback builds a result intent with PAY_STATUS and PAY_MSG, sets it with RESULT_OK and
 * finishes. Activity results are forwarded to the CashierCallback created during setup. Tapping
 * the background or pressing back finishes without setting a result, so the caller gets the
 * default canceled code.
 */
package com.taobao.quatavio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.cashier.core.CashierCallback;
import com.alibaba.android.halo.cashier.core.CashierConfig;
import com.alibaba.android.halo.cashier.core.CashierConfigFactory;
import com.alibaba.android.pay.PayCallback;
import com.alibaba.android.pay.PayResultInfo;
import com.taobao.quatavio.R;

import java.util.HashMap;
import java.util.Map;
import com.taobao.shoppingstreets.activity.BaseActivity;

public class HaloCashierDialogActivity extends BaseActivity {

    /**
     * Extra key for the integer outcome: 1 on success, 2 when an abort reports a cancel status,
     * and 0 for every other failure, abort or redirect.
     */
    public static final String PAY_STATUS = "PAY_STATUS";
    /**
     * Extra key for a readable message; on failure it carries the SDK's resultString when that is
     * non-empty, otherwise a fixed failure text.
     */
    public static final String PAY_MSG = "PAY_MSG";

    /**
     * Render target for the engine; it is assigned in onCreate before initSdk reads it, so it must
     * stay ahead of the initSdk call.
     */
    HaloUltronContainer container;
    /**
     * Created in initSdk and registered as the engine callback; it is null until then, which is
     * why onActivityResult checks it.
     */
    private CashierCallback cashierCallback;

    @Override
    protected void exitAnimator() {
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cashierCallback != null) {
            cashierCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_dialog);

        container = findViewById(R.id.halo_container);

        FrameLayout bgLayout = findViewById(R.id.halo_fl_bg);
        if (bgLayout != null) {
            // Tapping outside the content closes the dialog with no result set, so the caller sees
            // RESULT_CANCELED and no PAY_STATUS extra.
            bgLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
            );
        }

        initSdk();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the activity directly; returning true keeps the default
        // back handling from also running.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    private void initSdk() {
        HashMap<String, String> reqMap = new HashMap<>();
        Intent data = getIntent();
        Uri uri = null;
        if (data != null){
            uri = data.getData();
        }
        if (uri != null) {
            // Each query parameter becomes a request entry. For a repeated key getQueryParameter
            // yields only the first value, so later duplicates are dropped. With no URI the map
            // ends up holding only payEntrance.
            for (String key : uri.getQueryParameterNames()) {
                reqMap.put(key, uri.getQueryParameter(key));
            }
        }

        // A caller-supplied payEntrance wins, and the fixed entrance is only a default. For
        // example, a URI ending in ?orderId=7 yields {orderId=7, payEntrance=MIAOJIE_APP}.
        if (!reqMap.containsKey("payEntrance")) {
            reqMap.put("payEntrance", "MIAOJIE_APP");
        }

        CashierConfig config = (CashierConfig) CashierConfigFactory.setUp(HaloCashierDialogActivity.this, container)
                .setReqParams(reqMap)
                .setPayCallback(new PayCallback() {
                    @Override
                    public void onPaySuccess(String s, PayResultInfo payResultInfo) {
                        Intent intent = new Intent();
                        intent.putExtra(PAY_STATUS, 1);
                        intent.putExtra(PAY_MSG, "支付成功");
                        // Every outcome uses RESULT_OK, so callers must read PAY_STATUS rather
                        // than the result code to tell success from failure.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onPayFailure(String s, PayResultInfo payResultInfo) {
                        Intent intent = new Intent();
                        intent.putExtra(PAY_STATUS, 0);
                        intent.putExtra(PAY_MSG, getFailMsg(payResultInfo));
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onPayAbort(String s, PayResultInfo payResultInfo) {
                        Intent intent = new Intent();
                        // Only an abort whose resultStatus equals "cancel" counts as cancelled
                        // (status 2). A null info or any other status falls through to failure
                        // (status 0).
                        if(payResultInfo != null && "cancel".equals(payResultInfo.resultStatus)) {
                            intent.putExtra(PAY_STATUS, 2);
                            intent.putExtra(PAY_MSG, "支付取消");
                        } else {
                            intent.putExtra(PAY_STATUS, 0);
                            intent.putExtra(PAY_MSG, getFailMsg(payResultInfo));
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    // For example, a resultString of "x" returns "x", while a null info or an
                    // empty resultString returns the fixed failure text.
                    private String getFailMsg(PayResultInfo payResultInfo) {
                        if (payResultInfo != null && !TextUtils.isEmpty(payResultInfo.resultString)) {
                            return payResultInfo.resultString;
                        }

                        return "支付失败";
                    }

                    @Override
                    public void onRedirect(String s, PayResultInfo payResultInfo) {
                        Intent intent = new Intent();
                        intent.putExtra(PAY_STATUS, 0);
                        intent.putExtra(PAY_MSG, getFailMsg(payResultInfo));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .setTheme("fusion-theme.json");
        // The callback is built from the finished config and then registered on that same config.
        // This happens before the engine is set up, so the callback is in place when render runs.
        cashierCallback = new CashierCallback(config);
        config.setEngineCallback(cashierCallback);
        HaloEngine engine = new HaloEngine();
        // setup receives the fully configured config before render draws into the container.
        engine.setup(config);
        engine.render();

    }


}
