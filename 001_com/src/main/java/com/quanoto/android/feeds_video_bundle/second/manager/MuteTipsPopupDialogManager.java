/*
 * Shows a mute-choice dialog once per install state. When the user chooses, it saves that the tips
 * were shown and stores the mute setting, then dismisses the dialog and notifies an optional
 * listener.
 */
package com.quanoto.android.feeds_video_bundle.second.manager;

import android.app.Activity;

import com.quanoto.android.feeds_video_bundle.utils.KeyStoreHelper;
import com.quanoto.android.intimedesign.widget.MuteTipsView;
import com.quanoto.android.intimedesign.widget.NotificationMenuManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MuteTipsPopupDialogManager {

    private static final String TAG = "MuteTipsPopupDialogManager";
    public static final String MUTE_SPM = "a320s.b51821535.0.0";

    /**
     * Created once per Activity in the constructor and reused for showing and dismissing the
     * dialog.
     */
    private NotificationMenuManager menuManager;

    public MuteTipsPopupDialogManager(Activity activity) {
        menuManager = new NotificationMenuManager(activity);
    }

    public void check(){
        // Without a listener the choice is still saved; only the notification is skipped.
        check(null);
    }

    public void check(final MuteTipsStateListener listener){
        // Once saveAlreadyShowMuteTips has run, every later check returns here.
        if(KeyStoreHelper.isAlreadyShowMuteTips()){
            return;
        }
        MuteTipsView view = new MuteTipsView(new MuteTipsView.OnMuteChange() {
            @Override
            public void onGranted(boolean isOpen) {
                Properties props = new Properties();
                props.put("spm-url", MUTE_SPM);
                // The shown flag and the mute choice are saved before dismissal, so they are kept
                // even when no listener is set.
                KeyStoreHelper.saveAlreadyShowMuteTips();
                KeyStoreHelper.saveUgcMute(isOpen);
                menuManager.dismiss();
                if(listener != null){
                    listener.muteChange(isOpen);
                }
            }
        });
        menuManager.setMenuView(view);
        // The dialog is made non-closeable; within this class, dismiss is called only from
        // onGranted.
        menuManager.setDialogCloseable(false);
        menuManager.showDialog();
        Map<String,Object> pageMap = new HashMap<>();
        pageMap.put("spm-url", MUTE_SPM);
    }

    public interface MuteTipsStateListener{
        void muteChange(boolean isOpen);
    }
}
