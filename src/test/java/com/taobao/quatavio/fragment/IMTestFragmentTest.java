/*
 * Robolectric test that hosts the IM tab fragment in a plain activity, checks that its view
 * contains t_cancel_button, and checks that onBackPressed() returns false.
 */
package com.taobao.quatavio.fragment;

// Needs layout fragment_call_phone_dialog (id t_cancel_button).

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMTestFragmentTest {

    @Test
    public void placeholderImTabShowsItsPageAndLeavesTheBackKeyToTheHost() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IMTestFragment fragment = new IMTestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertNotNull(fragment.getView().findViewById(R.id.t_cancel_button));
        // A false return means the fragment does not consume the back key.
        assertFalse(fragment.onBackPressed());
    }
}
