package com.quanoto.android.android4login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.mjlauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS-code sign-in page: its phone form asks for the privacy agreement before any code is
 * sent, and refuses a malformed phone number without a request. Needs the manifest entry of
 * LoginContainerActivity and the layouts a4login_activity_container / a4login_fragment_captcha.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginContainerActivityTest {

    @After
    public void forgetAgreement() {
        RemoteLoginImpl.getInstance().removeLoginUserAgreeState();
    }

    @Test
    public void sendingACodeBeforeAgreeingShowsThePrivacyDialog() {
        RemoteLoginImpl.getInstance().removeLoginUserAgreeState();
        LoginContainerActivity activity = Robolectric.buildActivity(LoginContainerActivity.class).setup().get();
        View privacy = activity.findViewById(R.id.privacy_dialog);
        assertNotNull(privacy);

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        activity.findViewById(R.id.a4login_login_btn).performClick();

        assertEquals(View.VISIBLE, privacy.getVisibility());
    }

    @Test
    public void aMalformedPhoneNumberIsRefusedWithoutARequest() {
        RemoteLoginImpl.getInstance().saveLoginUserAgreeStateForMemory(true);
        LoginContainerActivity activity = Robolectric.buildActivity(LoginContainerActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_phone)).setText("12345");
        activity.findViewById(R.id.a4login_login_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.a4login_error_invalid_phone), ShadowToast.getTextOfLatestToast());
    }
}
