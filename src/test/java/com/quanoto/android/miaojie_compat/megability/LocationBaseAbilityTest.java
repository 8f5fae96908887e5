/*
 * Calls the location ability's "check" API on the Robolectric application with permissions granted
 * or denied, and reads the "result" of the last answer its callback collected. The
 * AMapLocationClient privacy flags are read into fields when JUnit creates the test instance and
 * written back in tearDown. tearDown also clears the location system properties and drops the
 * GdLocationManager singleton, so each test starts without a location manager built by an earlier
 * one.
 */
package com.quanoto.android.miaojie_compat.megability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.result.ExecuteResult;
import com.amap.api.location.AMapLocationClient;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.megability_location_kit.GdLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The page-facing "location" ability: its check is true only while both the coarse and the fine
 * location are granted.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationBaseAbilityTest {

    /**
     * Answers are kept in arrival order; call() reads only the newest.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();
    private final AbilityCallback callback = new AbilityCallback(new IOnCallbackListener() {
        @Override
        public void onCallback(ExecuteResult result) {
            answers.add(result);
        }
    });
    /**
     * Field initializers run when JUnit creates the test instance, before setUp, so these hold the
     * flags as they were before this test.
     */
    private final boolean privacyShown = ReflectionHelpers.getStaticField(AMapLocationClient.class, "privacyShown");
    private final boolean privacyAgreed = ReflectionHelpers.getStaticField(AMapLocationClient.class, "privacyAgreed");
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClient.PROP_LATITUDE);
        System.clearProperty(AMapLocationClient.PROP_LONGITUDE);
        // Clearing the singleton makes the next use build a fresh manager.
        ReflectionHelpers.setStaticField(GdLocationManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AMapLocationClient.class, "privacyShown", privacyShown);
        ReflectionHelpers.setStaticField(AMapLocationClient.class, "privacyAgreed", privacyAgreed);
    }

    private Object call(String api) {
        // Runs the API with empty parameters and idles the main looper so an answer posted there
        // reaches the callback.
        new LocationBaseAbility().execute(api, MegaAbilityContext.create(app), new HashMap<String, Object>(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        // If the ability never answered, the list is empty and get(-1) throws
        // IndexOutOfBoundsException.
        return answers.get(answers.size() - 1).getData().get("result");
    }

    @Test
    public void checkNeedsBothLocationPermissions() {
        // Coarse granted but fine denied must answer false.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(false, call("check"));

        // Once fine is granted as well, both are held and the check answers true.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(true, call("check"));
    }
}
