package com.quanoto.android.android4login.ui;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.quanoto.android.android4login.ui.auth.config.BaseUIConfig;
import com.quanoto.android.android4login.ui.auth.config.DialogBottomConfig;

/**
 * The one-tap login as a bottom dialog over the page below (a translucent activity); it falls back
 * to the half-page SMS code login.
 */
public class HalfTransparentUserAuthActivity extends FullPageUserAuthActivity {

    @Override
    protected boolean isAlert() {
        return true;
    }

    @Override
    protected BaseUIConfig createUIConfig(PhoneNumberAuthHelper helper) {
        return new DialogBottomConfig(this, helper);
    }
}
