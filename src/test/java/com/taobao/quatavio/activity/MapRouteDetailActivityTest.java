/*
 * Drives the route detail screen through Robolectric with a walking RouteDetail passed as an
 * intent extra, then checks the title, that the taxi-cost view is gone, the row count, and that a
 * step row's text sits to the right of its direction icon. A second test builds RouteDetailAdapter
 * directly over the same two steps and checks how getItem maps list positions to steps. Launching
 * with no extra must leave the activity finishing.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.RouteDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The route detail lists a walking route's steps without a taxi cost, and closes when no route is given. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteDetailActivityTest {

    @Test
    public void listsAWalkingRoute() {
        MapRouteActivity.RouteDetail route = new MapRouteActivity.RouteDetail();
        route.setType(MapRouteActivity.RouteType.WALK);
        route.setDurationAndDistance("12分钟 | 850米");
        route.setRouteSteps(new ArrayList<>(Arrays.asList(
                new MapRouteDetailActivity.RouteStep("左转", "沿中山路步行200米"),
                new MapRouteDetailActivity.RouteStep("右转", "到达商场北门"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapRouteDetailActivity.class)
                .putExtra(MapRouteDetailActivity.FLAG_ROUTE_DETAIL_DATA, route);

        MapRouteDetailActivity activity = Robolectric.buildActivity(MapRouteDetailActivity.class, intent).setup().get();

        assertEquals("步行路线详情", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_taxi_cost).getVisibility());
        // The start and the end rows frame the two steps.
        ListView list = activity.findViewById(R.id.route_list);
        // Rows run 0 start, 1 and 2 the steps, 3 end, so two steps give 2 + 2 = 4.
        assertEquals(4, list.getAdapter().getCount());
        // a step's words stand beside its arrow, not over it
        View step = list.getChildAt(1);
        int[] arrow = new int[2];
        int[] words = new int[2];
        // getLocationInWindow fills x at index 0 and y at index 1, so the check needs the words'
        // left edge at or past the arrow's right edge.
        step.findViewById(R.id.iv_direction).getLocationInWindow(arrow);
        step.findViewById(R.id.tv_route_desc).getLocationInWindow(words);
        assertTrue(words[0] >= arrow[0] + step.findViewById(R.id.iv_direction).getWidth());

        // With no extra there is no route to show, and the activity is expected to finish during
        // setup.
        MapRouteDetailActivity none = Robolectric.buildActivity(MapRouteDetailActivity.class).setup().get();
        assertTrue(none.isFinishing());
    }

    /** Each row hands out the step it shows; the start and end rows show none. */
    @Test
    public void eachRowHandsOutTheStepItShows() {
        RouteDetailAdapter adapter = new RouteDetailAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                new MapRouteDetailActivity.RouteStep("左转", "沿中山路步行200米"),
                new MapRouteDetailActivity.RouteStep("右转", "到达商场北门"))));

        // Position 1 holds the first step because position 0 is the start row, so each step sits
        // one position after its index in the list.
        assertEquals("沿中山路步行200米", ((MapRouteDetailActivity.RouteStep) adapter.getItem(1)).getRouteDesc());
        // With two steps, position 3 is the end row and carries no step.
        assertNull(adapter.getItem(3));
    }
}
