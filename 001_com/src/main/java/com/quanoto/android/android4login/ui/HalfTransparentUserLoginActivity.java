package com.quanoto.android.android4login.ui;

import android.os.Bundle;

import com.quanoto.android.android4login.ui.fragment.HalfCaptchaLoginFragment;
import com.quanoto.android.android4login.util.FragmentUtil;
import com.quanoto.android.mjlauncher.R;

/**
 * The SMS code login as a bottom panel over the page below (a translucent activity): it holds the
 * half-height captcha fragment.
 */
public class HalfTransparentUserLoginActivity extends BaseLoginStatusActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4login_activity_container);
        try {
            FragmentUtil.replaceFragment(this, R.id.fragment_container, new HalfCaptchaLoginFragment());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFail() {
    }

    @Override
    public void onLoginCancel() {
    }
}
