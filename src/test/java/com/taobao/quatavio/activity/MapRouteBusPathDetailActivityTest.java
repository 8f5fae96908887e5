package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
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
        // the plan's figures are coloured to stand out on the white page, not to vanish in it
        Spanned figures = (Spanned) ((TextView) activity.findViewById(R.id.detailInfo)).getText();
        ForegroundColorSpan[] spans = figures.getSpans(0, figures.length(), ForegroundColorSpan.class);
        assertEquals(3, spans.length);
        assertTrue(Color.luminance(spans[1].getForegroundColor()) < 0.6f);
        // the start row's words stand beside its marker, not over it
        View start = ((ListView) activity.findViewById(R.id.route_list)).getChildAt(0);
        int[] marker = new int[2];
        int[] words = new int[2];
        start.findViewById(R.id.iv_direction).getLocationInWindow(marker);
        start.findViewById(R.id.tv_route_desc).getLocationInWindow(words);
        assertTrue(words[0] >= marker[0] + start.findViewById(R.id.iv_direction).getWidth());

        assertTrue(Robolectric.buildActivity(MapRouteBusPathDetailActivity.class).setup().get().isFinishing());
    }
}
