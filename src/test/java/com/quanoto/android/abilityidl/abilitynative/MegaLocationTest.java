/*
 * Requests the position through the location ability, then checks both the answer and the cache.
 * The AMapLocationClient here is steered by two system properties. With both set, the request
 * answers LocationData and getCache returns it; with neither set, the answer is an ErrorResult and
 * the cache stays empty. Both outcomes go into one Object list, so a test can check which kind
 * arrived. tearDown restores the client's privacy flags, clears the properties, drops the
 * GdLocationManager singleton and clears Mtop's sent requests.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.ability.result.ErrorResult;
import com.amap.api.location.AMapLocationClient;
import com.quanoto.android.abilityidl.ability.LocationData;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.megability_location_kit.GdLocationManager;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Native code asks the location ability for the position: it locates through the kit's location
 * manager, answers the fix (then also kept as the cache), and reports a failed fix as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaLocationTest {

    private final List<Object> answers = new ArrayList<>();
    /**
     * Both privacy flags are read when the test instance is built, before any init task runs, so
     * tearDown can put the earlier values back.
     */
    private final boolean privacyShown = ReflectionHelpers.getStaticField(AMapLocationClient.class, "privacyShown");
    private final boolean privacyAgreed = ReflectionHelpers.getStaticField(AMapLocationClient.class, "privacyAgreed");

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(AMapLocationClient.class, "privacyShown", privacyShown);
        ReflectionHelpers.setStaticField(AMapLocationClient.class, "privacyAgreed", privacyAgreed);
        System.clearProperty(AMapLocationClient.PROP_LATITUDE);
        System.clearProperty(AMapLocationClient.PROP_LONGITUDE);
        // Setting mInstance to null makes the next test build a new manager, so state held by this
        // one does not carry over.
        ReflectionHelpers.setStaticField(GdLocationManager.class, "mInstance", null);
        // Clears the requests Mtop recorded during this test.
        Mtop.clearSent();
    }

    /**
     * Shared request helper: both callbacks append to answers. Idling the main looper lets an
     * answer posted there arrive before the caller asserts.
     */
    private void locate() {
        MegaLocation.createInstance().request("定位", new IMegaLocationRequestLocationEvents() {
            @Override
            public void onSuccess(LocationData result) {
                answers.add(result);
            }

            @Override
            public void onError(ErrorResult result) {
                answers.add(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFixIsAnsweredAndCached() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Coordinates are given as strings and are expected back unchanged, as strings, in
        // LocationData.
        System.setProperty(AMapLocationClient.PROP_LATITUDE, "30.27");
        System.setProperty(AMapLocationClient.PROP_LONGITUDE, "120.15");

        locate();

        LocationData data = (LocationData) answers.get(0);
        assertEquals("30.27", data.latitude);
        assertEquals("120.15", data.longitude);
        // A fresh ability instance reads the same cached fix, so the cache outlives the instance
        // that made the request.
        assertEquals("30.27", MegaLocation.createInstance().getCache().getData().latitude);
    }

    @Test
    public void noFixIsAnError() {
        // Neither coordinate property is set, so the client yields no fix.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        locate();

        assertEquals(ErrorResult.class, answers.get(0).getClass());
        // A failed fix leaves no cached data.
        assertNull(MegaLocation.createInstance().getCache().getData());
    }
}
