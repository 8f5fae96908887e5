/*
 * Runs "location.request" through the hub after the start task and feeds the location client its
 * coordinates through two system properties. The test snapshots two static privacy flags of
 * AMapLocationClient when the test instance is built. tearDown then restores those flags, clears
 * both properties and drops GdLocationManager's cached instance, so changes made in one test don't
 * carry into the next.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.amap.api.location.AMapLocationClient;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.megability_location_kit.GdLocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page asks the hub for "location.request" and is answered the fix as onSuccess. */
@RunWith(RobolectricTestRunner.class)
public class LocationAbilityWrapperTest {

    /**
     * Both fields are read when JUnit creates the instance, before the test body runs, so they
     * keep the values from before the test.
     */
    private final boolean privacyShown = ReflectionHelpers.getStaticField(AMapLocationClient.class, "privacyShown");
    private final boolean privacyAgreed = ReflectionHelpers.getStaticField(AMapLocationClient.class, "privacyAgreed");

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(AMapLocationClient.class, "privacyShown", privacyShown);
        ReflectionHelpers.setStaticField(AMapLocationClient.class, "privacyAgreed", privacyAgreed);
        System.clearProperty(AMapLocationClient.PROP_LATITUDE);
        System.clearProperty(AMapLocationClient.PROP_LONGITUDE);
        // Nulling the static instance makes the next test build a new manager instead of reusing
        // this one.
        ReflectionHelpers.setStaticField(GdLocationManager.class, "mInstance", null);
    }

    @Test
    public void requestAnswersTheFix() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Coordinates are given as strings; the answer returns them unchanged as strings, as
        // asserted below.
        System.setProperty(AMapLocationClient.PROP_LATITUDE, "30.27");
        System.setProperty(AMapLocationClient.PROP_LONGITUDE, "120.15");
        // Uses the "other" env in the "miaojie" namespace, where the location ability is looked
        // up.
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("other", "miaojie").withContext(app));
        final List<ExecuteResult> answers = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // The message is sent along but not asserted.
        params.put("message", "查看附近的商场");

        // Unlike the tests that pass null, this passes a new, empty AbilityContext.
        hub.asyncCall("location", "request", new AbilityContext(), params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
        // Runs the callbacks queued on the main looper before the assertions read answers.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(answers.toString(), 1, answers.size());
        // Success arrives as type "onSuccess", with latitude and longitude as keys in its data.
        assertEquals("onSuccess", answers.get(0).getType());
        assertEquals("30.27", answers.get(0).getData().get("latitude"));
        assertEquals("120.15", answers.get(0).getData().get("longitude"));
    }
}
