/*
 * Singleton that shows a video-call notification panel over the current activity through
 * CommonFloatWindow.showAppWindow. Each show call inflates a fresh view and a fresh
 * CommonFloatWindow, marks isShowing and turns dragging off. The constructor registers an activity
 * lifecycle callback with the application that calls show on every resumed activity once isShowing
 * is true; nothing in this class sets isShowing back to false.
 */
package com.quanoto.android.miaojie_compat.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.android.miaojie_compat.R;
import com.taobao.quatavio.ui.window.CommonFloatWindow;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 视频通话主持人等待推送
 */
public class VideoChatNotificationWindow {
    private static final String UT_PageName = "Page_VideoChat";
    public static final int VIDEOCHAT_NOTIFICATION_ID = R.id.videochat_notification;
    /**
     * Created on the first getInstance call, and creating it registers the lifecycle callback, so
     * the resume behaviour exists only after getInstance has run once.
     */
    private static VideoChatNotificationWindow instance;
    /**
     * 获取单例对象
     */
    public static VideoChatNotificationWindow getInstance() {
        if (instance == null) {
            synchronized (VideoChatNotificationWindow.class) {
                if (instance == null) {
                    instance = new VideoChatNotificationWindow();
                }
            }
        }
        return instance;
    }

    private final Context mAppContext;
    private boolean isShowing;
    private TextView tvTitle;
    private TextView tvContent;
    private TUrlImageView icAvatar;
    private TUrlImageView btnPickUp;

    private VideoChatNotificationWindow() {
        mAppContext = IntimeRuntime.getApplication().getApplicationContext();

        // Once the notification has been shown, every activity resume calls show again.
        IntimeRuntime.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity itself is passed to show, so the panel is rebuilt in
                // whichever activity comes to the front.
                if (isShowing) {
                    show(activity);
                }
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

    }

    /**
     * A null activity returns before isShowing is set, so it does not turn on the resume
     * behaviour.
     */
    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        isShowing = true;

        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);


        //创建自定义view
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_notification_popwindow_videochat, null);
        // A new window object is made on every call; earlier ones are not kept by this class.
        CommonFloatWindow commonFloatWindow = new CommonFloatWindow();

        // 对应activity 的layout
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The panel spans the activity width and wraps its height, and is shown under
        // VIDEOCHAT_NOTIFICATION_ID with 0 and a 48 dp value, converted to pixels by
        // UIUtils.dip2px, as the last two arguments.
        commonFloatWindow.showAppWindow(activity, contentView, layoutParams,
                VIDEOCHAT_NOTIFICATION_ID, 0, UIUtils.dip2px(mAppContext, 48));
        // Dragging is turned off after showing, so the panel stays where it was placed.
        commonFloatWindow.setDragEnable(false);
    }
}
