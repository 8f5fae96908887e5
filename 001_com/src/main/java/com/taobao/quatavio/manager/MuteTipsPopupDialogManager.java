/*
 * Shows a one-time dialog asking the user to choose muted or sound-on playback, stores the choice
 * and reports it. check returns at once after the shown flag is saved, which happens only when the
 * user picks an option, so the dialog appears again on later checks until a choice is made.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.menu.MuteTipsView;
import com.taobao.quatavio.menu.NotificationMenuManager;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MuteTipsPopupDialogManager {
    private static final String TAG = "MuteTipsPopupDialogManager";
    private NotificationMenuManager menuManager;

    public MuteTipsPopupDialogManager(Activity activity) {
        menuManager = new NotificationMenuManager(activity);
    }

    public interface MuteTipsStateListener {
        void muteChange(boolean isMute);
    }

    public void check() {
        check(null);
    }

    public void check(final MuteTipsStateListener listener) {

        if (SharePreferenceHelper.getInstance().isAlreadyShowMuteTips()) {
            return;
        }

        // Picking an option logs the click, saves the shown flag and the mute setting, closes the
        // dialog and passes the choice to the listener when one was given.
        final MuteTipsView muteTipsView = new MuteTipsView(new MuteTipsView.OnMuteChange() {
            @Override
            public void onGranted(boolean isMute) {
                Properties properties = new Properties();
                properties.put("spm-url","a320s.b51821535.0.0");
                TBSUtil.ctrlClickedRN("Page_CGuidance", (isMute ? "NoVoiceEnter" : "VoiceEnter"), properties);
                SharePreferenceHelper.getInstance().saveAlreadyShowMuteTips();
                SharePreferenceHelper.getInstance().saveUgcMute(isMute);
                menuManager.dismiss();
                if (listener!=null) {
                    listener.muteChange(isMute);
                }
            }
        });

        menuManager.setMenuView(muteTipsView);
        // Marked not closeable, so the dialog is meant to end through onGranted, the only place
        // the shown flag is written.
        menuManager.setDialogCloseable(false);
        menuManager.showDialog();

        // An exposure event is sent each time the dialog is shown, while the click event fires
        // only on a choice.
        Map<String,String> params = new HashMap<String,String>();
        params.put("spm-url","a320s.b51821535.0.0");
        TBSUtil.expose("Page_CGuidance","VoiceGuidanceShow",params);
    }
}
