/*
 * Drives a small TinyMachine state machine whose only handled state, STATE_A, asks a
 * NotificationPermissionManager on entry whether to show the notification-permission dialog. The
 * constructor creates that manager and then moves the machine to the requested state; destroy
 * releases the manager.
 */
package com.taobao.quatavio.manager;

import android.app.Activity;

import de.halfbit.tinymachine.StateHandler;
import de.halfbit.tinymachine.TinyMachine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NewMallDialogManager{
    private static final String TAG = "NewMallDialogManager";

    public static final int STATE_A = 0;
    /**
     * Starting state; the constructor moves the machine from here to the requested state.
     */
    private static final int STATE_X = -1;

    private TinyMachine stateMachine = new TinyMachine(new MachineHandler(), STATE_X);
    private NotificationPermissionManager notificationPermissionManager;

    public void destroy() {
        notificationPermissionManager.destroy();
    }

    public NewMallDialogManager(Activity context, @STATE int state){
        super();
        notificationPermissionManager = new NotificationPermissionManager(context);
        // Must run after the manager is assigned, because entering STATE_A calls check on it.
        stateMachine.transitionTo(state);
    }

    private class MachineHandler {

        // entry handler of STATE_A
        @StateHandler(state = STATE_A, type = 0)
        public void onEntryStateA() {
            // Errors are printed and swallowed so entering the state never throws; the null
            // argument means no callback.
            try{
                notificationPermissionManager.check(null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE {}
}
