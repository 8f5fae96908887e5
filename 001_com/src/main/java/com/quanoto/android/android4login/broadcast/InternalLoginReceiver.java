/*
 * Clears the logining flag in LoginStatus when a login-ending broadcast arrives: success, failure,
 * cancel or logout. This lets a later login start.
 */
package com.quanoto.android.android4login.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanoto.android.android4login.constant.LoginStatus;
import com.quanoto.android.loginapi.LoginAction;

/**
 * The login module's own listener to its broadcasts: a login result or a logout ends the login
 * under way.
 */
public class InternalLoginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no action cannot map to a LoginAction and is ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        LoginAction action;
        // The action string must equal a LoginAction constant name exactly. valueOf throws for any
        // other string, and that is caught and ignored.
        try {
            action = LoginAction.valueOf(intent.getAction());
        } catch (IllegalArgumentException e) {
            return;
        }
        switch (action) {
            case NOTIFY_LOGIN_SUCCESS:
            case NOTIFY_LOGIN_FAILED:
            case NOTIFY_LOGIN_CANCEL:
            case NOTIFY_LOGOUT:
                LoginStatus.setLogining(false);
                break;
            // Other LoginAction values leave the flag as it is.
            default:
                break;
        }
    }
}
