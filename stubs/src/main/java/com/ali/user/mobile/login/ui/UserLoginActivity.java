/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/**
 * The SDK's login screen. It shows the app's own guide or login fragment when
 * {@link LoginApprearanceExtensions} names one; the SDK's own page is not there, so without one the
 * screen reports cancel and closes.
 */
public class UserLoginActivity extends BaseFragmentActivity {

    /** The account signed in last on this device: none are kept. */
    public HistoryAccount mHistoryAccount;

    protected int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        mContainerId = View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        if (savedInstanceState == null) {
            openFragmentByAppId(getIntent());
        }
    }

    protected void openFragmentByAppId(Intent intent) {
        LoginApprearanceExtensions ext = AliUserLogin.mAppreanceExtentions;
        Class<?> page = null;
        if (ext != null) {
            page = ext.getFullyCustomizeGuideFragment() != null ? ext.getFullyCustomizeGuideFragment()
                    : ext.getFullyCustomizeLoginFragment();
        }
        if (page != null && Fragment.class.isAssignableFrom(page)) {
            try {
                Fragment fragment = (Fragment) page.newInstance();
                getSupportFragmentManager().beginTransaction().replace(mContainerId, fragment).commit();
                return;
            } catch (Exception e) {
                // falls through to cancel
            }
        }
        LoginBroadcastHelper.sendLoginBroadcast(getApplicationContext(), LoginAction.NOTIFY_LOGIN_CANCEL);
        finish();
    }
}
