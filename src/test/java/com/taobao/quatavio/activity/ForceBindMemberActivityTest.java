/*
 * Signs a user in, opens the forced binding page on a bind URL and finds its fragment in the
 * content frame. It then calls the fragment's left-button handler directly and checks that the
 * session, valid before the call, is invalid after it and that the activity is finishing.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for ForceBindMemberActivity and the layouts of the H5 fragment.

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Leaving the forced member-binding page signs the user out and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class ForceBindMemberActivityTest {

    @Test
    public void backSignsOutAndCloses() {
        // A valid session first, so the sign-out can be observed.
        Login.signIn("shopper", "88");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForceBindMemberActivity.class)
                .putExtra("load_url_key", "https://example.com/bind");
        ForceBindMemberActivity activity =
                Robolectric.buildActivity(ForceBindMemberActivity.class, intent).setup().get();
        // Lets the fragment transaction posted during setup complete, so findFragmentById can
        // return the page.
        shadowOf(Looper.getMainLooper()).idle();
        ForceBindMemberActivity.ForceBindMemberFragment page = (ForceBindMemberActivity.ForceBindMemberFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(Login.checkSessionValid());

        // The top bar's left-button handler, called without a touch.
        page.onBtnLeftClicked();

        assertFalse(Login.checkSessionValid());
        assertTrue(activity.isFinishing());
    }
}
