/*
 * Invisible relay activity: on resume it opens the "url" intent extra through MegaNavigator and
 * then finishes at once. A transparent window background and a portrait lock are applied in the
 * two-argument onCreate. Every lifecycle callback is wrapped in launch and page tracing.
 */
package com.quanoto.android.android4login.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.umeng.pagesdk.PageManger;

/**
 * 不可见页面
 *
 */
public class WebViewRouterPageActivity extends AppCompatActivity {

    /**
     * The framework calls this overload only when it supplies a persistent state. Otherwise only
     * the single-argument onCreate below runs, and the orientation and transparent background set
     * here are not applied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // On API 26, requesting a fixed orientation on a translucent activity throws, so the lock
        // is skipped only for that version.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            //解决8.0关于Activity透明方向问题
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState, persistentState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);

        super.onResume();
        Intent intent = getIntent();
        // Without an intent the tracing is closed and the method returns without calling finish,
        // so the page stays open.
        if (intent == null) {
            LaunchManager.onTracePage(WebViewRouterPageActivity.this, "page_onResume", false);
            PageManger.onTracePageEnd(this, "onResume", true);
            return;
        }

        // An empty or missing url opens nothing, but the activity still finishes below.
        if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            MegaNavigator.createInstance()
                    .openURL(intent.getStringExtra("url"), null);
        }
        // finish only schedules destruction, so the trace calls after it still run in this call.
        finish();
        LaunchManager.onTracePage(WebViewRouterPageActivity.this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager
                .onTracePage(WebViewRouterPageActivity.this,
                        "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);

        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }


    @Override
    protected void onStart() {
        LaunchManager.onTracePage(WebViewRouterPageActivity.this,
                "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);

        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);

        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }


    @Override
    protected void onStop() {

        LaunchManager.onTracePage(WebViewRouterPageActivity.this,
                "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(WebViewRouterPageActivity.this,
                "page_onReStart", true);

        super.onRestart();
    }
}
