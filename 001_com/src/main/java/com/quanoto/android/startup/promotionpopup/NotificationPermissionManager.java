/*
 * Decides whether to prompt the user to turn on notifications and, if so, shows the prompt through
 * a NotificationMenuManager that contains a NotificationPermissionView. check() reports the
 * outcome to a NotificationPermissionListener. finishNotificationPermissionPop is called when no
 * prompt is shown, when a check fails, or when the prompt is cancelled. stop is called when the
 * user taps through to the settings screen. The time of the last prompt is kept in
 * PromotionPopupSPUtil storage and limits prompts to one per seven days.
 */
package com.quanoto.android.startup.promotionpopup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.quanoto.android.startup.promotionpopup.util.PromotionPopupSPUtil;

public class NotificationPermissionManager {

    private static final String TAG = "NotificationPermissionManager";
    private static final String NOTIFICATION_PERMISSION_TIMESTAMP = "NOTIFICATION_PERMISSION_TIMESTAMP";
    private Activity context;
    private NotificationMenuManager menuManager;
    /**
     * Set when a prompt is shown and cleared only by the cancel path, so the afterNav path leaves
     * it set for this instance.
     */
    private boolean show;  //防止短时多次重复弹出
    /**
     * 24 * 60 * 60 * 1000 * 7 = 604,800,000 ms, which is seven days. The value fits in an int
     * before widening.
     */
    private static final long THRESHOLD = 24 * 60 * 60 * 1000 * 7; //每次弹出后7天内不会再弹出

    public NotificationPermissionManager(Activity activity) {
        this.context = activity;
    }

    public void check(NotificationPermissionListener listener) {
        try {
            String url = getWindowImgUrl();
            // All four conditions must hold. No prompt may be active, notifications must be off,
            // an image URL must exist, and at least seven days must have passed since the last
            // prompt.
            if (!show && !isNotificationEnabled(context)
                    && !TextUtils.isEmpty(url) && checkTimeInterValValid()) { //判断消息通知权限是否开启、是否有图片地址、是否超过弹出周期

                if (context != null && context.getWindow() != null
                        && context.getWindow().getDecorView() != null) {
                    show = true;
                    // The manager is built once and reused by later checks. The URL and listener
                    // it captured on the first build stay in place.
                    if (menuManager == null) {
                        menuManager = new NotificationMenuManager(context,
                                new NotificationPermissionView(url, new NotificationPermissionView.NotificationPermissionListener() {
                                    @Override
                                    public void afterNav() { //用户点击之后停止本次流程
                                        safeStopNotificationPermissionPop(listener);
                                    }
                                }))
                                .setDialogCloseable(true)
                                .setCancelListener(new NotificationMenuManager.CancelListener() {
                                    @Override
                                    public void onCancel() { //弹窗关闭后结束本次流程
                                        show = false;
                                        safeFinishNotificationPermissionPop(listener);
                                    }
                                });
                    }
                    menuManager.showDialog();
                    // 记录上次弹起消息通道的时间戳

                    PromotionPopupSPUtil.Companion.getSPFUtil().putLong(NOTIFICATION_PERMISSION_TIMESTAMP, System.currentTimeMillis());
                    return;
                }
            }
            // Every path that shows no popup still calls the finish callback, so the caller's flow
            // continues.
            safeFinishNotificationPermissionPop(listener);

        } catch (Exception e) {
            e.printStackTrace();
            safeFinishNotificationPermissionPop(listener);
        }

    }

    private void safeFinishNotificationPermissionPop(NotificationPermissionListener listener) {
        if (listener != null) {
            listener.finishNotificationPermissionPop();
        }
    }

    private void safeStopNotificationPermissionPop(NotificationPermissionListener listener) {
        if (listener != null) {
            listener.stop();
        }
    }

    private boolean checkTimeInterValValid() {
        // A missing entry reads as 0, which always passes. For example, a prompt shown 6 days ago
        // gives a difference below 604,800,000, so this returns false.
        long timestamp = PromotionPopupSPUtil.Companion.getSPFUtil().getLong(NOTIFICATION_PERMISSION_TIMESTAMP, 0);

        if (System.currentTimeMillis() - timestamp < THRESHOLD) {

            return false;
        }
        return true;
    }

    private boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * dismiss() counts as a cancel, so if the prompt is showing, this also clears show and calls
     * the finish callback.
     */
    public void destroy() {
        if (menuManager != null) {
            menuManager.dismiss();
            this.menuManager = null;
        }

    }

    private String getWindowImgUrl() {


        return null;
    }

    public interface NotificationPermissionListener {
        void finishNotificationPermissionPop();

        void stop();
    }
}
