/*
 * Receives a URI callback, takes its errCode and errStr query parameters and passes them to
 * onResult on the object that UnifyPayPlugin's O0Oo0o0() returns, then closes at once. The
 * lifecycle overrides only wrap the superclass calls in LaunchManager and PageManger trace
 * markers.
 */
package com.quanoto.android.megability_pay_kit.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

public class AlipayMiniProgramCallbackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after showMsg, so the traced span covers
        // all of the callback handling.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        showMsg();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    private void showMsg() {
        // Every branch ends in finish, so the activity never stays on screen. A null data URI
        // throws inside the try and is shown as a toast instead of crashing.
        if (getIntent() != null) {
            try {
                Uri data = getIntent().getData();
                // A parameter missing from the URI comes back as null and is passed on unchanged.
                String errCode = data.getQueryParameter("errCode");
                String errStr = data.getQueryParameter("errStr");
                UnifyPayPlugin.O00oOooO(this).O0Oo0o0().onResult(errCode, errStr);
                finish();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, "内容为空", Toast.LENGTH_SHORT).show();
            finish();
        }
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
