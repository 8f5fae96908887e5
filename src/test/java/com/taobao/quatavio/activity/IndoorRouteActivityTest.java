package com.taobao.quatavio.activity;

// Needs the manifest entry for IndoorRouteActivity and the layout activity_indoor_route
// (SwitchRouteLayout holding indoor_routeplan_browser_left_btn/right_btn and
// indoor_routeplan_horizontal_pager; IndoorSelectPointLayout, whose bounce is the animator
// R.anim.locate_point_bounce).

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The indoor route page builds its route switcher (arrows and pager) and point picker. */
@RunWith(RobolectricTestRunner.class)
public class IndoorRouteActivityTest {

    @Test
    public void buildsTheRouteSwitcher() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorRouteActivity.class)
                .putExtra(IndoorBaseActivity.INDOOR_GAODE_MALL_ID, "B0001")
                .putExtra(IndoorBaseActivity.INDOOR_ALI_MALL_ID, 12L);
        IndoorRouteActivity activity = Robolectric.buildActivity(IndoorRouteActivity.class, intent).create().get();

        assertTrue(activity.findViewById(R.id.indoor_routeplan_horizontal_pager) instanceof ViewPager);
        assertTrue(activity.findViewById(R.id.indoor_routeplan_browser_left_btn).hasOnClickListeners());
    }
}
