/*
 * Shows an incoming-call banner across the top of the current activity as an in-app window that
 * cannot be dragged. The singleton's constructor registers an activity lifecycle callback. Once
 * show has run, isShowing is true, and each later activity resume builds the banner again over the
 * newly resumed activity. Each show inflates a fresh layout and uses a new CommonFloatWindow.
 */
package com.taobao.quatavio.live_call.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.ui.window.CommonFloatWindow;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

/**
 * 呼叫推送window
 * {@link CommonFloatWindow}
 */
public class VideoChatNotificationWindow {

    private static VideoChatNotificationWindow instance;
    private final Context mAppContext;
    private static final String UT_PageName = "Page_VideoChat";

    /**
     * View id passed to showAppWindow to tag the banner window.
     */
    public static final int VIDEOCHAT_NOTIFICATION_ID = R.id.videochat_notification;

    private MJUrlImageView icAvatar;
    private TextView tvTitle;
    private TextView tvContent;
    private MJUrlImageView btnPickUp;
    private boolean isShowing;

    /**
     * The singleton registers the lifecycle callback once per process. From then on, every
     * activity resume calls show once the notification has been shown.
     */
    private VideoChatNotificationWindow() {
        mAppContext = CommonApplication.application.getApplicationContext();
        CommonApplication.sApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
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
     * The first call builds the instance and so registers the lifecycle callback. The double null
     * check keeps that registration to one per process.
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

    /**
     * A null activity is ignored without changing isShowing.
     */
    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        // Set before the window is built, so later activity resumes will repeat this call.
        isShowing = true;
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View contentView = layoutInflater.inflate(R.layout.view_notification_popwindow_videochat, null);

        // The banner spans the full width and takes only the height its content needs.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        CommonFloatWindow floatWindow = new CommonFloatWindow();
        // Placed at x 0, 48dp down from the top of the activity.
        floatWindow.showAppWindow(activity, contentView, params, VIDEOCHAT_NOTIFICATION_ID, 0, UIUtils.dip2px(mAppContext, 48));
        floatWindow.setDragEnable(false);

    }
}
