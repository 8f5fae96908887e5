/*
 * Acts as a short-lived entry point for incoming scheme intents: on resume it logs the intent data
 * and hands the intent to the shared reproduce manager to build tasks, then finishes itself. The
 * manager's activity count picks the route. Below 2 counts as a cold start, so the app's launch
 * activity is started in a fresh task. Otherwise the built tasks are executed right away against
 * this activity. The other lifecycle callbacks only wrap their super calls in paired page-trace
 * begin/end calls and launch-trace marks.
 */
package com.quanoto.android.reproduce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.reproduce.MJSceneReproduceManager;
import com.umeng.pagesdk.PageManger;

public class MJThirdSchemeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // A transparent window background keeps this pass-through activity from drawing an opaque
        // screen before it finishes.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the next onResume read this new intent instead of the
        // one that first created the activity.
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();

        Intent intent = getIntent();
        // With no intent, nothing is built or launched, but the trace pair opened at the top of
        // onResume is still closed before returning.
        if (intent == null) {
            LaunchManager.onTracePage(this, "page_onResume", false);
            PageManger.onTracePageEnd(this, "onResume", true);
            return;
        }

        QTLogLoader.load("URLScheme", "MJThirdSchemeActivity intent", intent.getDataString());
        MJSceneReproduceManager.getInstance().buildTask(intent);
        // The count includes this activity, so a value of 0 or 1 means no other app screen is
        // alive and the built tasks are not executed here.
        int count = MJSceneReproduceManager.getInstance().getActivityCount();
        if (count < 2) // 冷启动
        {
            // 启动App 主页面
            Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(getPackageName());
            // NEW_TASK together with CLEAR_TASK clears any existing task, so the launch activity
            // starts as the root of a fresh task.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launchIntent);
            QTLogLoader.load("URLScheme", "MJThirdSchemeActivity", "cold launch");
        } else if (count >= 2) {
            MJSceneReproduceManager.getInstance().executeTask(this);
            QTLogLoader.load("URLScheme", "MJThirdSchemeActivity", "hot launch");
        }
        // Both branches end here, so the activity never stays on screen after handing off the
        // intent.
        finish();

        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);

        super.onCreate(savedInstanceState);

        PageManger.onTracePageEnd(this, "onCreate", true);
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
