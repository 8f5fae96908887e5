package com.taobao.quatavio.activity;

// Needs the manifest entry for MapActivity and the layout activity_map (map_topbar_layout inside a
// RelativeLayout, map, btn_back, ...).

import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In the immersive window the map page moves its top bar below the status bar. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void topBarSitsBelowTheStatusBar() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();

        assertTrue(activity.isImmersed());
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) activity.findViewById(R.id.map_topbar_layout).getLayoutParams();
        assertTrue(params.topMargin > 0);
    }
}
