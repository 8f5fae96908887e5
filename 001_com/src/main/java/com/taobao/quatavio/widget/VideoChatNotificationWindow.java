/*
 * Shows an in-app call notification as a full-width banner about 48dp from the top, drawn over the
 * activity passed to show. A single lazily created instance registers application lifecycle
 * callbacks in its constructor. After the first show call, every activity resume repeats show on
 * the resumed activity, so the banner follows the user across screens. Each show inflates a fresh
 * layout into a new non-draggable CommonFloatWindow. Every method first passes its call to
 * $ipChange when that field is set.
 */
package com.taobao.quatavio.widget;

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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.quatavio.R;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.ui.window.CommonFloatWindow;
import com.taobao.quatavio.utils.MJUrlImageView;
import com.taobao.quatavio.utils.UIUtils;

/**
 * 视频聊天通知（呼叫小二）
 */
public class VideoChatNotificationWindow {

    /**
     * When set, each method here and in the lifecycle callbacks passes its arguments to
     * ipc$dispatch.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * View id passed with the banner to CommonFloatWindow.showAppWindow.
     */
    public static final int VIDEOCHAT_NOTIFICATION_ID = R.id.videochat_notification;
    private static final String UT_PageName = "Page_VideoChat";
    private final Context mAppContext;

    /**
     * Set to true by show; the resume callback reads it to decide whether to show the banner
     * again.
     */
    private boolean isShowing;//是否展示中

    private TextView tvTitle, tvContent;
    private MJUrlImageView btnPickUp, icAvatar;

    //单例
    private static VideoChatNotificationWindow instance = null;
    /**
     * Creates the instance at most once under a lock on the class. The lifecycle registration
     * therefore happens only with that first construction.
     */
    public static VideoChatNotificationWindow getInstance(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (VideoChatNotificationWindow) ipChange.ipc$dispatch("5d30df46", new Object[0]);
        }

        if (instance == null){
            synchronized (VideoChatNotificationWindow.class){
                if (instance == null){
                    instance = new VideoChatNotificationWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Needs CommonApplication.application and CommonApplication.sApp to be set before the first
     * getInstance call.
     */
    private VideoChatNotificationWindow(){
        mAppContext = CommonApplication.application.getApplicationContext();

        CommonApplication.sApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Apart from onActivityResumed, these callbacks only forward to the dispatcher when it
            // is set and otherwise do nothing.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("cce650e1", new Object[]{this, activity, savedInstanceState});
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("5e01616c", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("3e8abf42", new Object[]{this, activity});
                    return;
                }

                // This runs on every resume of any activity; once the notification has been
                // shown, each resume shows it on that activity.
                if (isShowing) {
                    VideoChatNotificationWindow.this.show(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a4658a75", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("dc236bb8", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("2c9c12a", new Object[]{this, activity, bundle});
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("4148cc84", new Object[]{this, activity});
                }
            }
        });
    }

    /**
     * A null activity is ignored and leaves isShowing unchanged.
     */
    public void show(Activity activity){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("7429b556", new Object[]{this, activity});
            return;
        }

        if (activity == null){
            return;
        }
        isShowing = true;
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // A new layout and a new CommonFloatWindow are made on every call, so repeated resumes
        // each build their own banner.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.view_notification_popwindow_videochat, null);

        //通知
        CommonFloatWindow commonFloatWindow = new CommonFloatWindow();
        FrameLayout.LayoutParams windowLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Positioned at x 0 and y 48dp, which is 144 px on a density-3 screen, with full width and
        // wrap-content height.
        commonFloatWindow.showAppWindow(activity, rootView, windowLayoutParams,
                VIDEOCHAT_NOTIFICATION_ID,
                0, UIUtils.dip2px(mAppContext, 48));
        // The banner stays where it was placed and cannot be dragged.
        commonFloatWindow.setDragEnable(false);
    }

}
