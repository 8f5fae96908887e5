/*
 * Hosts a single union pay transaction. It reads orderInfo from the launching URI, starts
 * UPPayAssistEx with it, then passes the activity result to a stored callback and finishes. The
 * callback is filled through setUnionPayActivityResultCallback, which must happen before the
 * result arrives or the result is dropped. The other lifecycle overrides only add LaunchManager
 * and PageManger trace markers around the superclass calls.
 */
package com.quanoto.android.megability_pay_kit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.megability_pay_kit.R;
import com.quanoto.android.megability_pay_kit.callback.UnionPayActivityResultCallback;
import com.umeng.pagesdk.PageManger;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付入口
 */
public class UnionPayActivity extends AppCompatActivity {

    /**
     * Holds the receiver for one result only; it is cleared after use, so a later result is not
     * reported a second time.
     */
    private UnionPayActivityResultCallback unionPayActivityResultCallback;

    public void setUnionPayActivityResultCallback(UnionPayActivityResultCallback unionPayActivityResultCallback) {
        this.unionPayActivityResultCallback = unionPayActivityResultCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_pay);
        initData();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void initData() {
        // With no URI data, payment is never started and the activity stays open showing its
        // layout.
        Uri data = getIntent().getData();
        if (data != null) {
            String orderInfo = data.getQueryParameter("orderInfo");
            UPPayAssistEx.startPay(this, null, null, orderInfo, "00");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed on unchanged, requestCode included, and the activity finishes
        // whether or not a callback was set.
        super.onActivityResult(requestCode, resultCode, data);
        if (unionPayActivityResultCallback != null) {
            unionPayActivityResultCallback.onActivityResult(requestCode, resultCode, data);
            unionPayActivityResultCallback = null;
        }
        finish();
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
