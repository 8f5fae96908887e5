/*
 * Starts LoginAuthContainerActivity and checks which fragment fills its container and that the
 * phone field exists. It then hosts BindingCaptchaFragment alone in a plain FragmentActivity and
 * reads the first child of its root as the title.
 */
package com.quanoto.android.android4login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanoto.android.android4login.ui.fragment.BindingCaptchaFragment;
import com.quanoto.android.android4login.ui.fragment.CaptchaLoginFragment;
import com.quanoto.android.mjlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SMS-code sign-in container and the phone-binding form (the captcha form under a title). */
@RunWith(RobolectricTestRunner.class)
public class LoginAuthContainerActivityTest {

    @Test
    public void theContainerShowsTheCaptchaLoginForm() {
        LoginAuthContainerActivity activity = Robolectric.buildActivity(LoginAuthContainerActivity.class).setup().get();

        // findFragmentById returns null if the container is empty, and the instanceof check then
        // fails the assertion.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof CaptchaLoginFragment);
        assertNotNull(activity.findViewById(R.id.et_phone));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theBindingFormShowsItsTitleAboveThePhoneForm() {
        // A bare FragmentActivity hosts the fragment, so the binding form is checked apart from
        // any login container.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BindingCaptchaFragment fragment = new BindingCaptchaFragment();
        // commitNow attaches the fragment synchronously, so getView() already returns its view on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // This line expects the root view to be a ViewGroup whose first child is a TextView; any
        // other layout throws ClassCastException here.
        TextView title = (TextView) ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals("绑定手机号", title.getText().toString());
        assertNotNull(fragment.getView().findViewById(R.id.et_phone));
    }
}
