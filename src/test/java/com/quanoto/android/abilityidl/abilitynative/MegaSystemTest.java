/*
 * setUp runs the init task before each test. No activity is built, so the browser intent is
 * started from the application and read from the application's shadow. Errors go into one list
 * through a shared callback.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The live debug screen opens a web address in the browser through MegaSystem: the browser is
 * asked to view it; an empty address is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaSystemTest {

    private final List<ErrorResult> errors = new ArrayList<>();
    private final IMegaAbilityCallback callback = new IMegaAbilityCallback() {
        @Override
        public void onError(ErrorResult result) {
            errors.add(result);
        }
    };

    @Before
    public void setUp() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @Test
    public void theBrowserIsAskedToViewTheAddress() {
        MegaSystem.createInstance().openBrowser("https://example.com/help", callback);

        // The shadow records the intent instead of launching anything, so its action, data and
        // flags can be read.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/help", intent.getDataString());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anEmptyAddressIsRefused() {
        // An empty string must give exactly one error to the callback, with the code "400".
        MegaSystem.createInstance().openBrowser("", callback);

        assertEquals(1, errors.size());
        assertEquals("400", errors.get(0).getCode());
    }
}
