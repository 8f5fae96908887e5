/*
 * Checks where the indoor-map entry sends the user. forward launches it with the given extras,
 * requires that it finish, and returns the intent it started, so the first test can read the
 * target class and the carried mall id. The other two tests bind a ShopAddressView inside a bare
 * host activity to rights info with one store and click its navigation view. They then resolve the
 * started intent through the package manager to check that it lands on the entry with the store
 * id.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taobao.quatavio.R;
import com.taobao.quatavio.view.ShopAddressView;
import com.taobao.quatavio.business.datatype.RightsDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The indoor-map entry, opened by its action, hands its extras to the map-only or the fused map-and-shops screen and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapActivityTest {

    /**
     * setClass fills in the component on the caller's intent, so callers pass only extras.
     */
    private static Intent forward(Intent extras) {
        IndoorMapActivity activity = Robolectric.buildActivity(IndoorMapActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), IndoorMapActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        // Pops the intent started during launch; it is null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void forwardsToTheScreenTheExtrasAskFor() {
        // SUPPORT_NEW_MAP 2 alone leads to the map-only screen, and the mall id passes through
        // unchanged.
        Intent only = forward(new Intent().putExtra(IndoorMapActivity.SUPPORT_NEW_MAP, 2).putExtra(IndoorMapActivity.INDOOR_GAODE_MALL_ID, "B0FFG"));
        assertEquals(IndoorMapOnlyActivity.class.getName(), only.getComponent().getClassName());
        assertEquals("B0FFG", only.getStringExtra(IndoorMapActivity.INDOOR_GAODE_MALL_ID));

        // The new-version flag overrides SUPPORT_NEW_MAP.
        Intent fused = forward(new Intent().putExtra(IndoorMapActivity.SUPPORT_NEW_MAP, 2).putExtra(IndoorMapActivity.PUBLIC_SUPPORT_NEW, true));
        assertEquals(IndoorMapAndShopActivity.class.getName(), fused.getComponent().getClassName());
    }

    @Test
    public void aRightsShopsNavigationOpensTheIndoorMap() {
        // A plain activity hosts the view, so its shadow can report what the click starts.
        android.app.Activity rights = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RightsDetailInfo.StoreInfo store = new RightsDetailInfo.StoreInfo();
        store.address = "1F";
        store.gdMallId = "B0FFG";
        store.gdStoreId = "S9";
        RightsDetailInfo info = new RightsDetailInfo();
        info.discountType = "INTIME_SHOP_COUPON";
        info.stores = java.util.Collections.singletonList(store);
        ShopAddressView view = new ShopAddressView(rights);
        // Binds one store with an address, a mall id and a store id, under this discount type.
        view.bind(info);

        view.findViewById(R.id.lt_nav).performClick();

        Intent next = shadowOf(rights).getNextStartedActivity();
        // Resolving through the package manager checks where the intent lands, whether it names
        // the class or only an action.
        assertEquals(IndoorMapActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // The store id travels under GAODE_STORE_ID_KEY.
        assertEquals("S9", next.getStringExtra("GAODE_STORE_ID_KEY"));
    }

    @Test
    public void aShopWithOutdoorNavigationButNoOutdoorMapOpensTheIndoorMap() {
        android.app.Activity rights = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RightsDetailInfo.StoreInfo store = new RightsDetailInfo.StoreInfo();
        store.address = "1F";
        // naviOut is set here, yet the click must still resolve to the indoor map with the same
        // store id.
        store.naviOut = true;
        store.gdMallId = "B0FFG";
        store.gdStoreId = "S9";
        RightsDetailInfo info = new RightsDetailInfo();
        info.discountType = "INTIME_SHOP_COUPON";
        info.stores = java.util.Collections.singletonList(store);
        ShopAddressView view = new ShopAddressView(rights);
        view.bind(info);

        view.findViewById(R.id.lt_nav).performClick();

        Intent next = shadowOf(rights).getNextStartedActivity();
        assertEquals(IndoorMapActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("S9", next.getStringExtra("GAODE_STORE_ID_KEY"));
    }
}
