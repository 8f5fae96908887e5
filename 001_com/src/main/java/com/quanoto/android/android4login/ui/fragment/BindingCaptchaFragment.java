/*
 * Runs the parent captcha login flow unchanged and only inflates a different layout resource.
 */
package com.quanoto.android.android4login.ui.fragment;

import com.quanoto.android.mjlauncher.R;

public class BindingCaptchaFragment extends CaptchaLoginFragment {

    @Override
    protected int getLayoutContent() {
        return R.layout.a4login_fragment_bind_captcha;
    }
}
