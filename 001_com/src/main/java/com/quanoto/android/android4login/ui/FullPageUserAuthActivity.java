package com.quanoto.android.android4login.ui;

import android.os.Bundle;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.quanoto.android.android4login.constant.LoginConstant;
import com.quanoto.android.android4login.ui.auth.AuthLoginHelper;
import com.quanoto.android.android4login.ui.auth.config.BaseUIConfig;
import com.quanoto.android.android4login.ui.auth.config.FullPortConfig;

/**
 * The one-tap login with the phone's own number, full screen: it sets the number auth SDK's page
 * up and asks for a login token. AuthLoginHelper logs in with the token, or falls back to the SMS
 * code page when the number auth is not available.
 */
public class FullPageUserAuthActivity extends BaseLoginStatusActivity {

    /** How long the SDK may take for a token, in milliseconds. */
    static final int TOKEN_TIMEOUT_MS = 5000;

    private PhoneNumberAuthHelper authHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthLoginHelper loginHelper = new AuthLoginHelper(this, isAlert());
        authHelper = PhoneNumberAuthHelper.getInstance(this, loginHelper);
        authHelper.setAuthSDKInfo(LoginConstant.appSecret);
        loginHelper.setAuthHelper(authHelper);
        createUIConfig(authHelper).configAuthPage();
        authHelper.getLoginToken(this, TOKEN_TIMEOUT_MS);
    }

    /** Whether the pages this one falls back to are the transparent ones. */
    protected boolean isAlert() {
        return false;
    }

    protected BaseUIConfig createUIConfig(PhoneNumberAuthHelper helper) {
        return new FullPortConfig(this, helper);
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFail() {
    }

    @Override
    public void onLoginCancel() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }
}
