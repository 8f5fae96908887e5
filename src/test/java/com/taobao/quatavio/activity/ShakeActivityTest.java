package com.taobao.quatavio.activity;

// Needs the manifest entry for ShakeActivity and the layouts activity_shake (shake_back an
// ImageButton inside a RelativeLayout, shake_content_list, ...) and item_shake_error.

import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shake page opens and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    @Test
    public void backButtonClosesThePage() {
        ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        ImageButton back = activity.findViewById(R.id.shake_back);

        back.performClick();

        assertTrue(activity.isFinishing());
    }
}
