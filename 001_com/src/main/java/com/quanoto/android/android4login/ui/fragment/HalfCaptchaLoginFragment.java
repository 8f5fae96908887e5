/*
 * Bottom-sheet variant of the captcha login. It inflates its own layout through the parent's
 * onCreateView, then gives the captcha container full width and 70% of the screen height, pinned
 * to the bottom.
 */
package com.quanoto.android.android4login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quanoto.android.android4login.util.CommonUtils;
import com.quanoto.android.mjlauncher.R;

public class HalfCaptchaLoginFragment extends CaptchaLoginFragment {

    @Override
    protected int getLayoutContent() {
        return R.layout.a4login_half_captcha_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout captcha_container = inflate.findViewById(R.id.captcha_container);
        int screenHeight = CommonUtils.getScreenHeight();
        // The cast truncates: a 2400 px screen gives 1680 px, and a 2401 px screen also gives 1680
        // (1680.7 cut down).
        int height = (int) (screenHeight * 0.7f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The rule takes effect only if the container's parent is a RelativeLayout; the new params
        // also replace any margins set in XML.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        captcha_container.setLayoutParams(layoutParams);
        return inflate;
    }
}
