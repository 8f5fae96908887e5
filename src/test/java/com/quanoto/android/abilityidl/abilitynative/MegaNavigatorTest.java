/*
 * Each test run follows one sequence. It runs the kit's init task on the Robolectric application
 * and builds an activity so that a screen is on top. It then calls openURL and checks both the
 * callback and the intent the shadow recorded. The assertions run straight after openURL returns,
 * so the test expects the result to be delivered before the call ends.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quanoto.android.abilityidl.ability.NavigatorActionResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Native code opens an app URL through the navigator ability: the top screen starts the URL's screen and the caller hears it went. */
@RunWith(RobolectricTestRunner.class)
public class MegaNavigatorTest {

    @Test
    public void openUrlStartsTheScreenOfTheUrl() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // setup() drives the activity through its start-up lifecycle; its shadow records any
        // activity it starts, which is where the navigation is checked below.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> results = new ArrayList<>();

        MegaNavigator.createInstance().openURL("miaojie://membership/membershipCard", new IMegaNavigatorActionEvents() {
            @Override
            public void onResult(NavigatorActionResult result) {
                results.add(result.result);
            }
        });

        // Exactly one result is expected: a second callback, or none at all, fails the test.
        assertEquals(1, results.size());
        assertEquals(Boolean.TRUE, results.get(0));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        // The started intent must carry the URL unchanged as its data.
        assertEquals("miaojie://membership/membershipCard", next.getDataString());
    }
}
