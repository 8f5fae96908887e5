/*
 * Queues incoming push messages and shows them one at a time in a single reused top banner, trying
 * to play a sound with each. showPopupWindow appends a message and tries to show the head of the
 * queue. dismissPopWindow closes the banner, frees a show slot and tries again. A show waits while
 * messageShown is set, while the banner is up, or while the static show count shared by all
 * managers is at 3.
 */
package com.quanoto.android.miaojie_base_push_bundle.notification;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.mjpush.R;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.umeng.message.entity.UMessage;

import java.util.LinkedList;

public class AppPushPopWindowManager {
    private LinkedList<UMessage> modelList;
    private Activity activity;
    private AppPushPopWindow popWindow;
    private AppPushPopWindow.NotificationPopListener listener;
    private static final long DISMISS_TIME = 5000;
    private static final String IM_ROUTE_URL = "miaojie://im/chat";
    /**
     * Static, so the cap of 3 counts shows across all managers. Each show adds one and each
     * dismissPopWindow takes one away, never going below 0.
     */
    private static int showPopCount = 0;
    /**
     * True from a message's show until dismissPopWindow. The banner reports isShowing only once
     * its posted show has run, so a message that arrives before then must wait on this flag.
     */
    private boolean messageShown = false;

    private static final String CHAT_SOUND_NAME = "mj_message_chat_notice";
    private static final String VIDEO_SOUND_NAME = "mj_video_chat_notice";

    public AppPushPopWindowManager(Activity activity) {
        modelList = new LinkedList<>();
        this.activity = activity;
    }

    public void showPopupWindow(UMessage message, boolean immerse) {
        showPopupWindow(message, immerse, DISMISS_TIME);
    }

    public void setOnClickListener(AppPushPopWindow.NotificationPopListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(UMessage message, boolean immerse, long dismissTime) {
        // The banner is built once, on the top Activity or else on this manager's. So immerse,
        // dismissTime and the listener take effect only on the first call, and setOnClickListener
        // must come before it.
        if (popWindow == null) {
            Activity topActivity = IntimeRuntime.getTopActivity();
            if (topActivity == null) {
                topActivity = activity;
            }
            popWindow = new AppPushPopWindow(topActivity, immerse);
            popWindow.setDismissTime(dismissTime);
            popWindow.setListener(listener);
        }
        modelList.add(message);
        showTopModel();
    }

    private void showTopModel() {
        // A message that arrives while the banner is up or about to show, or after three shows,
        // stays queued in modelList.
        if (messageShown || popWindow.isShowing() || showPopCount >= 3) {
            return;
        }

        UMessage message = modelList.poll();
        if (message != null) {
            // Fields are reset first so that a missing title or text does not carry over from the
            // previous message.
            popWindow.setTitle("");
            popWindow.setContent("");
            popWindow.setIconUrl("");
            if (!TextUtils.isEmpty(message.title)) {
                popWindow.setTitle(message.title);
            }
            if (!TextUtils.isEmpty(message.text)) {
                popWindow.setContent(message.text);
            }
            if (!TextUtils.isEmpty(message.url) && message.url.startsWith(IM_ROUTE_URL) &&
                    message.getExtra() != null && message.getExtra().containsKey("headPic")) {
                String iconUrl = message.getExtra().get("headPic");
                popWindow.setIconUrl(iconUrl);

            }
            popWindow.showPopupWindow();
            messageShown = true;
            showPopCount++;

            Uri value = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // IM route messages play the bundled chat sound through a raw resource URI built from
            // the package name and resource id; other messages use the default notification sound.
            if (!TextUtils.isEmpty(message.url) && message.url.startsWith(IM_ROUTE_URL)) {
                value = Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + R.raw.mj_message_chat_notice);
            }

            try {
                Ringtone ringtone = RingtoneManager.getRingtone(activity, value);
                if (ringtone != null) {
                    ringtone.play();
                }
            } catch (Exception e) {
                QTManager.getInstance().uploadCustomException("QT Custom Exception", e);
            }
        }
    }

    /**
     * Nothing in this class calls this, so the next queued message shows only when the owner calls
     * it after each banner closes. popWindow must already exist from a showPopupWindow call.
     */
    public void dismissPopWindow() {
        if (popWindow.isShowing() && !activity.isFinishing()) {
            popWindow.dismiss();
        }
        // For example, with the count at 3 and a message queued, this drops the count to 2, and
        // showTopModel then shows that message and takes the count back to 3.
        if (showPopCount > 0) {
            showPopCount--;
        }
        messageShown = false;
        showTopModel();
    }

}
