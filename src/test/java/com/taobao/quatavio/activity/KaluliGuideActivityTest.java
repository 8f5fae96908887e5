package com.taobao.quatavio.activity;

// Needs the manifest entry for KaluliGuideActivity, the layout activity_kaluli_guide (iv_guide_1..4,
// tv_back, topbar) and the drawables kaluli_guide_1..4.

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The step-counter help: shows its guide pictures, opens the feedback page and closes from the top bar. */
@RunWith(RobolectricTestRunner.class)
public class KaluliGuideActivityTest {

    @Test
    public void showsGuideOpensFeedbackAndCloses() {
        KaluliGuideActivity activity = Robolectric.buildActivity(KaluliGuideActivity.class).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_guide_1)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_guide_4)).getDrawable());

        activity.findViewById(R.id.tv_back).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.toUri(0).contains("feedbacks"));

        ((TopBar) activity.findViewById(R.id.topbar)).getIvLeftParent().performClick();
        assertTrue(activity.isFinishing());
    }
}
