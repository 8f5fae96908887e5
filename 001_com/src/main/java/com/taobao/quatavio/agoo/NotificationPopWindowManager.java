/*
 * Queues push models and shows them one at a time in a single lazily built banner, opening the
 * current model's url when the banner is tapped. Each banner close calls back into showTopModel,
 * so the queue drains in arrival order until it is empty. Two static helpers also send tracking
 * events for push notifications.
 */
package com.taobao.quatavio.agoo;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class NotificationPopWindowManager {
    public NotificationPopWindowManager(Activity activity) {
        this.activity = activity;
    }

    private LinkedList<PushModel> modelList = new LinkedList<>();
    private Activity activity;
    private PushModel currentModel;

    private NotificationPopWindow popWindow;
    /**
     * The banner's close callback is what moves the queue forward; a tap opens the url of the
     * model on screen.
     */
    private NotificationPopWindow.NotificationPopListener listener = new NotificationPopWindow.NotificationPopListener() {
        @Override
        public void doClick() {
            if(currentModel != null){
                NavUtil.startWithUrl(activity,currentModel.url);
            }
        }

        @Override
        public void dismiss() {
             showTopModel();
        }
    };


    private static final long DISMISS_TIME = 5000l;

    public void showPopupWindow(PushModel model, boolean immersed) {
        // The window is built on the first call only, so the immersed flag of later calls is
        // ignored.
        if (popWindow == null) {
            popWindow = new NotificationPopWindow(activity,immersed);
            popWindow.setDismissTime(DISMISS_TIME);
            popWindow.setListener(listener);
        }
        modelList.add(model);
        showTopModel();

    }


    /**
     * Takes the oldest queued model only when no banner is up; poll returns null on an empty
     * queue, which ends the chain.
     */
    private void showTopModel(){
        if (!popWindow.isShowing()){
            PushModel pushModel = modelList.poll();
            if(pushModel != null){
                currentModel = pushModel;
                popWindow.setText(pushModel.text);
                popWindow.showPopupWindow();
            }
        }
    }

    /**
     * Closing here still goes through the banner's dismiss, so the next queued model, if any,
     * shows right after.
     */
    public void dismissPopWindow() {
        if (popWindow != null && popWindow.isShowing() && !activity.isFinishing())
            popWindow.dismiss();
    }

    /** The tracking page of push notifications. */
    private static final String UT_PAGENAME = "Page_AiChannelpush";

    /** A push notification was opened: its message id, where it was opened from, its url and scene. */
    public static void UT_Notification_Click(String msgId, String source, String url, String trackScene) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("msgId", msgId);
        map.put("source", source);
        map.put("url", url);
        map.put("trackScene", trackScene);
        TBSUtil.customExpose(UT_PAGENAME, "SourceEnter", map);
    }

    /** A push event of the caller's own; nothing is sent without a name or arguments. */
    public static void UT_Notification_Custom(String eventName, Map<String, String> args) {
        if (!TextUtils.isEmpty(eventName) && args != null) {
            TBSUtil.customExpose(UT_PAGENAME, eventName, args);
        }
    }
}
