package com.taobao.quatavio.activity;

// Needs the manifest entry for IndoorBrandWallActivity and the layout activity_indoor_brand_wall.

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The indoor brand wall asks for the stores of the mall it was opened for. */
@RunWith(RobolectricTestRunner.class)
public class IndoorBrandWallActivityTest {

    @Test
    public void asksForTheMallsStores() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndoorBrandWallActivity.class)
                .putExtra("INDOOR_ALI_MALL_ID", 66L)
                .putExtra("SEARCH_FLOOR", 2);
        Robolectric.buildActivity(IndoorBrandWallActivity.class, intent).setup();

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "66".equals(r.params.get("mallId"))));
    }
}
