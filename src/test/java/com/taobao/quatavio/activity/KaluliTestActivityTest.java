package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The step-counter test screen (its counting runs in a native library, absent here) opens, and its clear button shows the count back at 0. */
@RunWith(RobolectricTestRunner.class)
public class KaluliTestActivityTest {

    @Test
    public void clearShowsZeroSteps() {
        ActivityController<KaluliTestActivity> controller = Robolectric.buildActivity(KaluliTestActivity.class).setup();
        KaluliTestActivity activity = controller.get();
        TextView steps = activity.findViewById(R.id.step);
        steps.setText("57");

        activity.findViewById(R.id.clear).performClick();

        assertEquals("0", steps.getText().toString());
        // Destroying hands the screen's handler back from the step-counter wrapper.
        controller.pause().stop().destroy();
    }
}
