package com.taobao.quatavio.activity;

// Needs the manifest entry for RealHuoYanActivity and the layout activity_scan_code
// (viewfinder_view a FrameLayout over preview_view inside a FrameLayout, imageButtonScanTorch, ...).

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scan page opens with its viewfinder centred over the camera preview. */
@RunWith(RobolectricTestRunner.class)
public class RealHuoYanActivityTest {

    @Test
    public void centresTheViewfinder() {
        RealHuoYanActivity activity = Robolectric.buildActivity(RealHuoYanActivity.class).setup().get();

        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) activity.findViewById(R.id.viewfinder_view).getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
    }
}
