// Needs: manifest entry com.zalvania.wx.map.BRTMapWebViewActivity (handoff/manifest-h37.xml), layout activity_zalvania_wx_map.
package com.zalvania.wx.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The indoor map screen loads the page of its intent; its BRTMapWebViewActivityHandler answers the
 * GPS retry (sent 6 s after GPS failed to start) by restarting the location updates.
 */
@RunWith(RobolectricTestRunner.class)
public class BRTMapWebViewActivityTest {

    @Test
    public void loadsTheMapPageGivenInTheIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BRTMapWebViewActivity.class);
        // PARAM_URL is the extra the activity reads for its page. create() alone is enough for the
        // load to reach the WebView.
        intent.putExtra(BRTMapWebViewActivity.PARAM_URL, "https://map.example/indoor?mall=1");
        ActivityController<BRTMapWebViewActivity> controller =
                Robolectric.buildActivity(BRTMapWebViewActivity.class, intent).create();
        BRTMapWebViewActivity activity = controller.get();

        WebView webView = activity.findViewById(R.id.webView);
        assertNotNull(webView);
        // Robolectric's WebView shadow records loadUrl calls instead of fetching the page, so the
        // URL can be compared without a network.
        assertEquals("https://map.example/indoor?mall=1", shadowOf(webView).getLastLoadedUrl());
        controller.destroy();
    }

    @Test
    public void theGpsRetryRestartsTheLocationUpdates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BRTMapWebViewActivity.class);
        ActivityController<BRTMapWebViewActivity> controller =
                Robolectric.buildActivity(BRTMapWebViewActivity.class, intent).create();
        BRTMapWebViewActivity activity = controller.get();
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Starting GPS registers one listener with the shadow LocationManager. That listener is
        // kept to compare with the one present after the retry.
        activity.startGpsLocation();
        LocationListener first = shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0);

        Field field = BRTMapWebViewActivity.class.getDeclaredField("handler");
        field.setAccessible(true);
        ((Handler) field.get(activity)).sendEmptyMessageDelayed(10, 6000);
        // Robolectric's main looper is paused, so the delayed message runs only once the clock
        // moves forward the full 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // One listener that is a different object shows the old updates were removed and new ones
        // requested, rather than a second listener added.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertNotSame(first, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0));
        controller.destroy();
    }

    @Test
    public void thePageStartsGpsWithoutACallbackName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BRTMapWebViewActivity.class);
        ActivityController<BRTMapWebViewActivity> controller =
                Robolectric.buildActivity(BRTMapWebViewActivity.class, intent).create();
        BRTMapWebViewActivity activity = controller.get();
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // jsObject is the private bridge the page calls into. Its call method takes a JSON string,
        // here a startGps action with no callback name.
        Field field = BRTMapWebViewActivity.class.getDeclaredField("jsObject");
        field.setAccessible(true);
        Object bridge = field.get(activity);
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge, "{\"action\":\"startGps\"}");
        // Idling the main looper runs any work the call placed there before the listeners are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        controller.destroy();
    }
}
