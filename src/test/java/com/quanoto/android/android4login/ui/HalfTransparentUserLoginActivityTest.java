package com.quanoto.android.android4login.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanoto.android.mjlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The half-screen sign-in panel (HalfCaptchaLoginFragment): its close button reports a cancelled
 * sign-in, on which the page goes away. Needs the manifest entry of
 * HalfTransparentUserLoginActivity and the layout a4login_half_captcha_fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class HalfTransparentUserLoginActivityTest {

    @Test
    public void closingThePanelCancelsTheSignInAndLeaves() {
        HalfTransparentUserLoginActivity activity =
                Robolectric.buildActivity(HalfTransparentUserLoginActivity.class).setup().get();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_half_close).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
    }
}
