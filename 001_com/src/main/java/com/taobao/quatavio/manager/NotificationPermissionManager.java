/*
 * Decides whether to pop a dialog asking the user to turn notifications on, and shows it through a
 * NotificationMenuManager built on first use. check shows it only when notifications are off, an
 * image URL is configured, a week has passed since the last showing and the activity has a window.
 * Otherwise it reports finish to the optional listener at once. The show flag and a saved
 * timestamp stop the dialog from repeating, and destroy dismisses it.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.menu.NotificationPermissionView;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

public class NotificationPermissionManager {
    private static final String TAG = "NotificationPermissionManager";
    private static final String NOTIFICATION_PERMISSION_TIMESTAMP = "NOTIFICATION_PERMISSION_TIMESTAMP";
    /**
     * One week in milliseconds: 7 * 24 * 3600 * 1000 = 604,800,000.
     */
    private static final long THRESHOLD = 1 * 7 * 24 * 3600 * 1000L;
    private Activity context;
    private SharedPreferences sharedPreferences;
    private boolean show;
    private NotificationMenuManager menuManager;

    public interface NotificationPermissionListener {
        void finishNotificationPermissionPop();
        void stop();
    }

    public NotificationPermissionManager(Activity context) {
        this.context = context;
        this.sharedPreferences = SharePreferenceHelper.getInstance().getSharedPreferences();
    }

    private void safeFinishNotificationPermissionPop(NotificationPermissionListener listener) {
        if (listener != null) {
            listener.finishNotificationPermissionPop();
        }
    }

    private boolean checkTimeInterValValid() {
        // A missing timestamp reads as 0, so the interval test passes on the first check.
        long time = sharedPreferences.getLong(NOTIFICATION_PERMISSION_TIMESTAMP, 0);
        return System.currentTimeMillis() - time >= THRESHOLD;
    }

    private String getWindowImgUrl() {
        return OrangeConfigUtil.getConfig("NOTIFICATION_PERMISSION_WINDOW_IMAGE_URL", null);
    }

    private boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private void safeStopNotificationPermissionPop(NotificationPermissionListener listener) {
        if (listener != null) {
            listener.stop();
        }
    }

    public void check(NotificationPermissionListener listener) {
        try {
            final String windowImgUrl = getWindowImgUrl();
            // The show flag blocks a second dialog while one is up; only the cancel listener
            // clears it.
            if (!show && !isNotificationEnabled(context) && !TextUtils.isEmpty(windowImgUrl) && checkTimeInterValValid() && context != null && context.getWindow() != null && context.getWindow().getDecorView() != null) {
                show = true;
                // The dialog is built once, so its callbacks keep the listener from this first
                // call even if later calls pass another.
                if (menuManager == null) {
                    menuManager = new NotificationMenuManager(context, new NotificationPermissionView(windowImgUrl, new NotificationPermissionView.NotificationPermissionListener() {
                        @Override
                        public void afterNav() {
                            TBSUtil.ctrlClickedRN("Page_Home", "OpenMesgenter");
                            // Navigating from the dialog ends the flow with stop rather than
                            // finish.
                            safeStopNotificationPermissionPop(listener);
                        }
                    })).setDialogCloseable(true);
                    menuManager.setCancelListener(new NotificationMenuManager.CancelListener() {
                        @Override
                        public void onCancel() {
                            show = false;
                            safeFinishNotificationPermissionPop(listener);
                        }
                    });
                }
                menuManager.showDialog();
                TBSUtil.ctrlClickedRN("Page_Home", "OpenMesgShow");
                // Records when the dialog was shown, so checkTimeInterValValid rejects further
                // checks for the next week.
                sharedPreferences.edit().putLong(NOTIFICATION_PERMISSION_TIMESTAMP, System.currentTimeMillis()).apply();
            } else {
                safeFinishNotificationPermissionPop(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            safeFinishNotificationPermissionPop(listener);
        }
    }

    public void destroy() {
        if (menuManager != null) {
            menuManager.dismiss();
            // Cleared so that a later check builds a fresh dialog.
            menuManager = null;
        }
    }
}
