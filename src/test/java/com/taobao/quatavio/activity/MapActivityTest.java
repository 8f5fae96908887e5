/*
 * Checks the map page's layout and its reactions under Robolectric. The tests build MapActivity
 * from different intents: a plain one for the top bar margin, a map id for the place panel, and a
 * picked place plus location properties for the location button. The last test uses the intent
 * that JumpHelper.toOutdoorMap starts from a shop page, to check the search centre. Private fields
 * are read or reset through ReflectionHelpers.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for MapActivity and the layout activity_map (map_topbar_layout inside a
// RelativeLayout, map, btn_back, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.OutdoorLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** In the immersive window the map page moves its top bar below the status bar; its location button centres it on the user. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void topBarSitsBelowTheStatusBar() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();

        assertTrue(activity.isImmersed());
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) activity.findViewById(R.id.map_topbar_layout).getLayoutParams();
        // A positive top margin shows the bar was moved down, clear of the status bar.
        assertTrue(params.topMargin > 0);
    }

    @Test
    public void aTappedPlaceShowsItsPanelUnderTheMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra(MapActivity.MAP_ID, "m1");
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        MapView map = activity.findViewById(R.id.map);
        View content = activity.findViewById(android.R.id.content);
        // Before any tap, the map fills the content view's whole height.
        assertEquals(content.getHeight(), map.getHeight());

        // the stand-in map has no touch: its listener is told of the tap, as the SDK would
        AMap.OnPOIClickListener tap = ReflectionHelpers.getField(map.getMap(), "poiClickListener");
        // Reports a tap on a place with id p1 straight to the listener.
        tap.onPOIClick(new Poi("西湖", new LatLng(30.25, 120.15), "p1"));
        shadowOf(Looper.getMainLooper()).idle();

        TextView name = activity.findViewById(R.id.l_shopping_item_name);
        assertEquals("西湖", name.getText().toString());
        // After the tap, the panel's name is laid out and the map keeps more than half of the
        // content height.
        assertTrue(name.isShown() && name.getHeight() > 0 && map.getHeight() > content.getHeight() / 2);
    }

    @Test
    public void theLocationButtonCentresTheMapOnTheUser() throws Exception {
        // Sets the location these properties give; the assertions below expect the map to centre
        // on it.
        System.setProperty("location.latitude", "30.27");
        System.setProperty("location.longitude", "120.15");
        // Drops the location manager singleton, so none kept from an earlier test is reused.
        ReflectionHelpers.setStaticField(OutdoorLocationManager.class, "mInstance", null);
        try {
            // As the outdoor search opens the map for a picked place.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                    .putExtra("POI_POINT", new Poi("Mall", new LatLng(30.0, 120.0), ""))
                    .putExtra("MALL_ID", 7L)
                    .putExtra("MAP_ID", "map-7")
                    .putExtra("LOCATION_CENTER", new LatLonPoint(30.0, 120.0));
            MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
            AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();

            activity.findViewById(R.id.btn_location).performClick();
            // Polls for up to 100 rounds, sleeping 20 ms and then idling the main looper, until
            // the target latitude is 30.27.
            for (int i = 0; i < 100 && map.a().target.latitude != 30.27; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(30.27, map.a().target.latitude, 1e-9);
            assertEquals(120.15, map.a().target.longitude, 1e-9);
        } finally {
            // Runs in the finally block, so the properties are cleared even when an assertion
            // fails and later tests don't inherit the location.
            System.clearProperty("location.latitude");
            System.clearProperty("location.longitude");
        }
    }

    @Test
    public void theShopPagesOutdoorMapOpensCentredOnTheShop() {
        // A bare activity acts as the shop page that starts the map.
        android.app.Activity shop = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.taobao.quatavio.etc.JumpHelper.toOutdoorMap(7L, "s1", "map-7", "Mall", 30.2, 120.1, shop);
        // The intent the helper started is used to build the map page.
        Intent next = shadowOf(shop).getNextStartedActivity();

        MapActivity activity = Robolectric.buildActivity(MapActivity.class, next).setup().get();

        // The private search centre must carry the shop latitude 30.2 that was passed to the
        // helper.
        LatLonPoint center = ReflectionHelpers.getField(activity, "searchCenterPoint");
        assertEquals(30.2, center.getLatitude(), 1e-9);
    }
}
