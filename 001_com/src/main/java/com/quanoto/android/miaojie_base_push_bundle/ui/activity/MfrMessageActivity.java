/*
 * Serves as the screen the Umeng push SDK opens when a notification is tapped: onMessage takes the
 * tapped UMessage, routes it by its action string, then closes itself. A go_app message relaunches
 * the app. Any other message goes to the NotificationClickHandler registered on the UmPushManager
 * singleton, or to a built-in URL or activity launch when no handler is registered. Each lifecycle
 * override brackets its superclass call with page tracing from LaunchManager and PageManger.
 */
package com.quanoto.android.miaojie_base_push_bundle.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.efs.sdk.launch.LaunchManager;
import com.quanoto.android.miaojie_base_push_bundle.interfaces.NotificationClickHandler;
import com.quanoto.android.miaojie_base_push_bundle.push.UmPushManager;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.umeng.pagesdk.PageManger;

public class MfrMessageActivity extends UmengNotifyClickActivity {
    private static final String TAG = MfrMessageActivity.class.getSimpleName();

    /**
     * This method will be called when the message is clicked.
     */
    @Override
    protected void onMessage(UMessage msg) {
        super.onMessage(msg);
        String action = msg.getAction();
        // go_app is tested before the registered handler is fetched, so a handler never receives
        // go_app messages.
        if ("go_app".equals(action)) {
            try {
                // A null launch intent, as for a package with no launcher activity, starts
                // nothing, and the activity still finishes below.
                Intent mIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (mIntent != null) {
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                }
            } catch (Exception e) {
            }
        } else {
            // A registered handler takes every action other than go_app, ahead of the go_url and
            // go_activity branches; an unknown action with no handler starts nothing.
            NotificationClickHandler handler = UmPushManager.getInstance().getNotificationClickHandler();
            if (handler != null) {
                handler.onNotificationClick(this, msg);
            } else if ("go_url".equals(action)) {
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(msg.getDeeplink());
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else if ("go_activity".equals(action)) {
                try {
                    // msg.activity must be a fully qualified class name; a ClassNotFoundException
                    // or a failed start is dropped without a trace.
                    Intent intent = new Intent(this, Class.forName(msg.activity));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
        // Runs on every path, including the dropped failures, so this screen never stays open; the
        // zero arguments turn off the exit animation.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        // Begin and end bracket the super call, so the traced span covers the superclass work.
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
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
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
