package com.quanoto.android.android4login.broadcast;

import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.loginapi.OnLoginListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listeners that each get at most one callback for the next login result.
 */
public class LoginPendingListenerHelper {
    private static Set<OnLoginListener> pendingLoginListener = new CopyOnWriteArraySet<>();

    /**
     * Only success, failure and cancel call the listeners. Any action removes the listeners it
     * finds, so a logout drops them without calling them; one added meanwhile waits for the next.
     */
    public static synchronized void consumptionListener(LoginAction loginAction) {
        for (OnLoginListener onLoginListener : pendingLoginListener) {
            pendingLoginListener.remove(onLoginListener);
            if (loginAction.equals(LoginAction.NOTIFY_LOGIN_SUCCESS)) {
                onLoginListener.onLoginSuccess();
            } else if (loginAction.equals(LoginAction.NOTIFY_LOGIN_FAILED)) {
                onLoginListener.onLoginFail();
            } else if (loginAction.equals(LoginAction.NOTIFY_LOGIN_CANCEL)) {
                onLoginListener.onLoginCancel();
            }
        }
    }

    public static void addListener(OnLoginListener onLoginListener) {
        if (onLoginListener != null) {
            // Null is ignored. Adding the same listener twice keeps one entry.
            pendingLoginListener.add(onLoginListener);
        }
    }
}
