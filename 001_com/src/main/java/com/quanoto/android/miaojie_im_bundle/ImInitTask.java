/*
 * Sets up IM-side app hooks in one run call. A push notification click handler routes "go_url" and
 * "go_activity" messages, either by relaunching the app with an extra or by navigating directly.
 * An activity lifecycle callback runs the Xiaomi button setup on every resumed activity. A login
 * broadcast listener empties the local IM account table on logout. The three registrations are
 * independent, and other push actions, lifecycle events and login events are ignored.
 */
package com.quanoto.android.miaojie_im_bundle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.loginapi.OnLoginListener;
import com.quanoto.android.miaojie_im_bundle.dao.DatabaseManager;
import com.quanoto.android.miaojie_im_bundle.utils.LogUtils;
import com.quanoto.android.miaojie_im_bundle.xiaomi.MJXiaomiManager;
import com.quanoto.android.miaojie_push_bundle.push.UmBusinessPushManager;
import com.quanoto.android.reproduce.MJSceneReproduceManager;

import java.util.HashMap;

/**
 * IM 初始化：注册推送点击处理、页面生命周期回调和登录状态监听
 */
public class ImInitTask extends InheritTaggedTask {
    @Override
    public void run(Application application, HashMap<String, Object> stringObjectHashMap) {
        LogUtils.showLog("ImInitTask");
        // The handler runs for each clicked notification; an exception in either branch is caught
        // and printed, so a bad deeplink or class name cannot crash the click.
        UmBusinessPushManager.getInstance().setNotificationClickHandler((context, msg) -> {
            String action = msg.getAction();
            if ("go_url".equals(action)) {
                try {
                    // 在后台时, 启动app, 设置通知Intent radar
                    if (MJSceneReproduceManager.getInstance().getActivityCount() < 2) {
                        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (mainIntent != null) {
                            // NEW_TASK is needed to start an activity from a non-activity context,
                            // and CLEAR_TASK together with it discards any existing back stack
                            // before the launcher activity starts.
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            Bundle radar = new Bundle();
                            radar.putString("push_message_url", msg.getDeeplink());
                            mainIntent.putExtras(radar);
                            context.startActivity(mainIntent);
                        }
                    } else {
                        // With two or more activities the app is treated as in front, so the URL
                        // is opened through the navigator right away.
                        MegaNavigator.createInstance().openURL(msg.getDeeplink(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("go_activity".equals(action)) {
                try {
                    // 在后台时, 启动app, 设置通知Intent radar
                    if (MJSceneReproduceManager.getInstance().getActivityCount() < 2) {
                        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (mainIntent != null) {
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            Bundle radar = new Bundle();
                            radar.putString("push_message_activity", msg.activity);
                            mainIntent.putExtras(radar);
                            context.startActivity(mainIntent);
                        }
                    } else {
                        // Class.forName throws if the name in the message is not a loadable class;
                        // that exception lands in the catch below.
                        Intent intent = new Intent(context, Class.forName(msg.activity));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // This runs on every resume, so each activity brought to the front gets the Xiaomi
                // button setup again.
                MJXiaomiManager.initXiaomiButton(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // The application context is passed so the receiver is not tied to any single activity.
        registerUserLoginReceiver(application.getApplicationContext());
    }

    private void registerUserLoginReceiver(Context context) {
        LoginBroadcastHelper.registerLoginReceiver(context, new OnLoginListener() {
            @Override
            public void onLoginSuccess() {

            }

            @Override
            public void onLoginCancel() {

            }

            @Override
            public void onLoginFail() {

            }

            @Override
            public void onLogout() {
                //清除本地 IM 账号缓存数据
                try {
                    // Throwable is caught so a database failure during logout is only logged and
                    // does not break the broadcast handling.
                    DatabaseManager.getInstance(context).imAccountDao().deleteAll();
                } catch (Throwable e) {
                    LogUtils.showLog("onLogout deleteAll failed: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public String provideTagName() {
        return "ImInitTask";
    }
}
