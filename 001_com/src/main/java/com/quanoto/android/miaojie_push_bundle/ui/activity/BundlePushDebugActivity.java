/*
 * A debug screen for manually exercising push. On creation it initializes push through
 * UmBusinessPushManager, registers itself with PushConfigs as a processor that accepts every push
 * type, and wires two buttons that bind or unbind the current UserManager user ID. Incoming
 * messages are shown in a TextView. Each lifecycle method is wrapped in LaunchManager and
 * PageManger trace calls, with begin and end calls placed around the super call.
 */
package com.quanoto.android.miaojie_push_bundle.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.miaojie_base_push_bundle.config.PushConfigs;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor;
import com.quanoto.android.miaojie_base_push_bundle.push.UmPushManager;
import com.quanoto.android.miaojie_push_bundle.push.UmBusinessPushManager;
import com.quanoto.android.miaojie_push_bundle.utils.UserManager;
import com.quanoto.android.mjpush.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.pagesdk.PageManger;

public class BundlePushDebugActivity extends AppCompatActivity implements PushProcessor {
    private TextView mTvPushMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_activity_bundle_push_debug);
        mTvPushMessage = findViewById(R.id.tv_push_message);
        // preInit is called before init, in the same order UmBusinessPushManager exposes them.
        UmBusinessPushManager.getInstance().preInit(this);
        UmBusinessPushManager.getInstance().init(this);
        // This registration is undone in onDestroy, so that PushConfigs stops holding and calling
        // a destroyed activity.
        PushConfigs.getInstance().addPushProcessor(this);
        findViewById(R.id.um_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmBusinessPushManager.getInstance().bind(BundlePushDebugActivity.this,
                        UserManager.getUserId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.um_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmBusinessPushManager.getInstance().unBind(BundlePushDebugActivity.this,
                        UserManager.getUserId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sets the app badge count to 100 on every creation of this screen.
        UmPushManager.getInstance().setBadgeNum(this, 100);
        // Closes the onCreate trace opened at the start of this method, after all setup has
        // finished.
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PushConfigs.getInstance().removeProcessor(this);
    }

    @Override
    public void dispatchMessage(String message) {
        // The message is posted to the main looper so that the TextView is only updated on the UI
        // thread, whichever thread delivers the push.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mTvPushMessage.setText(message);
            }
        });
    }

    @Override
    public boolean isTargetPushType(String pushType) {
        // Returning true for every type makes this screen receive every message that PushConfigs
        // dispatches.
        return true;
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
        // The launch trace for resume is reported with false, unlike the other lifecycle trace
        // calls here, which pass true.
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
