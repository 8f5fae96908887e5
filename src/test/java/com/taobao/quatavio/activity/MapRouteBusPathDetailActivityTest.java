package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bus route detail shows the transit plan it is given, and closes when none is given. */
@RunWith(RobolectricTestRunner.class)
public class MapRouteBusPathDetailActivityTest {

    @Test
    public void showsTheGivenPlan() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapRouteBusPathDetailActivity.class)
                .putExtra(MapRouteBusPathDetailActivity.FLAG_ROUTE_DETAIL_DATA, new BusPath());
        MapRouteBusPathDetailActivity activity = Robolectric.buildActivity(MapRouteBusPathDetailActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("公交路线详情", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        assertTrue(Robolectric.buildActivity(MapRouteBusPathDetailActivity.class).setup().get().isFinishing());
    }
}
