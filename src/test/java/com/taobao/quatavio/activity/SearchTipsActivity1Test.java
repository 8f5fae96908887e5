package com.taobao.quatavio.activity;

// Needs the manifest entry for SearchTipsActivity1 and the layout activity_search_tips1
// (cancel_text_view, e_search_header_center_edit, hot_search_grid_view, ...).

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taobao.quatavio.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search tips: the screen asks for the hot search categories of the mall it was opened for; cancel closes it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTipsActivity1Test {

    @Test
    public void queriesTheMallsCategoriesAndCancels() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTipsActivity1.class)
                .putExtra("mall_id_key", 88L);
        SearchTipsActivity1 activity = Robolectric.buildActivity(SearchTipsActivity1.class, intent).setup().get();

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "88".equals(r.params.get("mallId"))));
        activity.findViewById(R.id.cancel_text_view).performClick();
        assertTrue(activity.isFinishing());
    }
}
