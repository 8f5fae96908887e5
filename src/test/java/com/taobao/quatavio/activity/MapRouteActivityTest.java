package com.taobao.quatavio.activity;

// Needs the manifest entry for MapRouteActivity and the layout activity_map_route (bus_path_layout
// holding the Buttons less_time, less_switch, less_walk, less_subway and the ListView path_list).

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On the route page, picking "fewest transfers" highlights that bus option and dims the others. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteActivityTest {

    @Test
    public void pickingFewestTransfersHighlightsIt() {
        MapRouteActivity activity = Robolectric.buildActivity(MapRouteActivity.class).setup().get();
        Button lessSwitch = activity.findViewById(R.id.less_switch);
        Button lessTime = activity.findViewById(R.id.less_time);

        lessSwitch.performClick();

        assertEquals(activity.getResources().getColor(R.color.white), lessSwitch.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.D), lessTime.getCurrentTextColor());
    }
}
