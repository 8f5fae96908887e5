/*
 * Relays login broadcasts to the one ILoginCallBack given at construction. The intent action name
 * is mapped to a LoginAction, and success, cancel, failure and logout each call the matching
 * callback method.
 */
package com.taobao.quatavio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanoto.android.loginapi.LoginAction;
import com.taobao.quatavio.tlog.LoginTLog;

public class DefaultLoginBroadcastReceiver extends BroadcastReceiver {

    /**
     * May be null; every branch checks it, so a null callback leaves only the log line.
     */
    private final ILoginCallBack callBack;

    public DefaultLoginBroadcastReceiver(ILoginCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The action string is looked up as a LoginAction name. A null intent is skipped, and
            // other LoginAction values reach the default case and do nothing.
            LoginAction action = LoginAction.valueOf(intent.getAction());
            if (action != null) {
                LoginTLog.log("DefaultLoginBroadcastReceiver.onReceive : " + action.toString());
                switch (action) {
                    case NOTIFY_LOGIN_SUCCESS:
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                        break;

                    case NOTIFY_LOGIN_CANCEL:
                        if (callBack != null) {
                            callBack.onCancel();
                        }
                        break;

                    case NOTIFY_LOGIN_FAILED:
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                        break;

                    case NOTIFY_LOGOUT:
                        if (callBack != null) {
                            callBack.onLogout();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
