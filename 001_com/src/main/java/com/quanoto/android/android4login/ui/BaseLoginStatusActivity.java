/*
 * Base for the login pages. From onCreate to onDestroy it holds a receiver, registered through
 * LoginBroadcastHelper, that forwards each login broadcast to the subclass's OnLoginListener
 * methods. Success and cancel also finish the page, while failure and logout leave it open. Back
 * sends the cancel as a broadcast, so listeners of that broadcast hear of it.
 */
package com.quanoto.android.android4login.ui;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quanoto.android.android4login.broadcast.LoginBroadcastHelper;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.loginapi.OnLoginListener;

/**
 * A login page: it follows the login broadcasts while it lives, tells its subclass of each result,
 * and closes when the login succeeds or is cancelled. Leaving the page with Back cancels the login.
 */
public abstract class BaseLoginStatusActivity extends AppCompatActivity implements OnLoginListener {

    /**
     * Kept so onDestroy can unregister the same receiver; null after that.
     */
    private BroadcastReceiver loginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An anonymous listener is registered instead of this activity, so finish follows the
        // subclass's callback without the subclass calling it.
        loginReceiver = LoginBroadcastHelper.registerLoginReceiver(this, new OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                BaseLoginStatusActivity.this.onLoginSuccess();
                finish();
            }

            @Override
            public void onLoginFail() {
                // Failure calls the subclass but does not finish, so the page stays open.
                BaseLoginStatusActivity.this.onLoginFail();
            }

            @Override
            public void onLoginCancel() {
                BaseLoginStatusActivity.this.onLoginCancel();
                finish();
            }

            @Override
            public void onLogout() {
                BaseLoginStatusActivity.this.onLogout();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps broadcasts from reaching a destroyed page.
        LoginBroadcastHelper.unregisterLoginReceiver(this, loginReceiver);
        loginReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The cancel is broadcast before the page goes. If it arrives while the receiver is still
        // registered, it calls onLoginCancel and finish too.
        LoginBroadcastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
        super.onBackPressed();
    }

    @Override
    public abstract void onLoginSuccess();

    @Override
    public abstract void onLoginFail();

    @Override
    public abstract void onLoginCancel();

    /**
     * Logout has a no-op default, unlike the three abstract results.
     */
    @Override
    public void onLogout() {
    }
}
