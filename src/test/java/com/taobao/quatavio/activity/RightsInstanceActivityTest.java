package com.taobao.quatavio.activity;

// Needs the manifest entry for RightsInstanceActivity and the layout activity_rights_instance
// (content_root and its sections inside pull_refresh_scrollview: price_layout/price_layout_left,
// deadline_tags, info, buy_list, ...).

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coupon page opens with its how-to-use and can-buy sections hidden until the coupon loads. */
@RunWith(RobolectricTestRunner.class)
public class RightsInstanceActivityTest {

    @Test
    public void opensWithTheLoadedSectionsHidden() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsInstanceActivity.class)
                .putExtra("instanceId", 5L);
        RightsInstanceActivity activity = Robolectric.buildActivity(RightsInstanceActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buy_list).getVisibility());
    }
}
