package com.taobao.quatavio.activity;

// Needs the manifest entry for IndoorRouteNewActivity and the layout activity_indoor_route_new
// (topbar_layout inside a FrameLayout; IndoorRouteTabLayout holding tv_route_guide,
// tv_campus_guide and, inside a LinearLayout, between).

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new indoor route page builds its route/campus tab switcher. */
@RunWith(RobolectricTestRunner.class)
public class IndoorRouteNewActivityTest {

    @Test
    public void buildsTheTabSwitcher() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorRouteNewActivity.class)
                .putExtra(IndoorBaseActivity.INDOOR_GAODE_MALL_ID, "B0001")
                .putExtra(IndoorBaseActivity.INDOOR_ALI_MALL_ID, 12L);
        IndoorRouteNewActivity activity = Robolectric.buildActivity(IndoorRouteNewActivity.class, intent).create().get();

        assertTrue(activity.findViewById(R.id.tv_route_guide).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.between) != null);
    }
}
