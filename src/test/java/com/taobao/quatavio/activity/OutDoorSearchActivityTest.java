package com.taobao.quatavio.activity;

// Needs the manifest entry for OutDoorSearchActivity and the layouts activity_outdoor_search
// (seaarchLayout, recycler_view) and outdoor_search_publicservice_view (a MapPublicGridLayout root).

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.gaode.MapPublicGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The outdoor search page opens with the public-service grid as the first row of its list. */
@RunWith(RobolectricTestRunner.class)
public class OutDoorSearchActivityTest {

    @Test
    public void showsThePublicServiceGridFirst() {
        OutDoorSearchActivity activity = Robolectric.buildActivity(OutDoorSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertTrue(list.getChildAt(0) instanceof MapPublicGridLayout);
    }
}
