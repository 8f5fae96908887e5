package com.taobao.shoppingstreets.activity;

// Needs the manifest entries of ShopDetailActivity and NewShopFromPageActivity.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The old shop page hands every shop on to the new shop page, with the shop id given as text
 * turned into a number, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    @Test
    public void theShopOpensOnTheNewShopPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shop_id_key", "123").putExtra("mall_id_key", 6L);
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewShopFromPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(123L, next.getLongExtra("shop_id_key", 0L));
        assertEquals(6L, next.getLongExtra("mall_id_key", 0L));
    }
}
