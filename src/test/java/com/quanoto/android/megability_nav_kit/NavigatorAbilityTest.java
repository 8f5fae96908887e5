/*
 * Builds a plain host Activity and calls NavigatorAbility.openURL on it with replace set and an
 * extQuery map of one pair, recording the flags the callback receives. The checks run straight
 * after openURL, so the result must arrive synchronously. The test expects one true result and a
 * started Intent whose data is the url with the pair appended as a query string. It also expects
 * the host to be finishing, which is what replace asks for.
 */
package com.quanoto.android.megability_nav_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.INavigatorActionEvents;
import com.quanoto.android.abilityidl.ability.NavigatorActionResult;
import com.quanoto.android.abilityidl.ability.NavigatorOpenURLParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The navigator ability: openURL with replace closes the page and opens the url with its extra query.
 * Needs the manifest entry of a screen answering miaojie://membership/membershipCard.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigatorAbilityTest {

    @Test
    public void openUrlWithReplaceOpensTheUrlWithItsQueryAndClosesTheHost() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigatorOpenURLParams params = NavigatorOpenURLParams.createInstanceOrNull("miaojie://membership/membershipCard");
        // The host's isFinishing check below depends on this flag.
        params.replace = true;
        Map<String, Object> query = new HashMap<>();
        query.put("from", "push");
        params.extQuery = query;
        final List<Boolean> results = new ArrayList<>();

        new NavigatorAbility().openURL(MegaAbilityContext.create(host), params, new INavigatorActionEvents() {
            @Override
            public void onResult(NavigatorActionResult result) {
                results.add(result.result);
            }

            // onError records nothing, so an error shows up as an empty results list and fails the
            // size check.
            @Override
            public void onError(ErrorResult result) {
            }
        });

        assertEquals(1, results.size());
        assertEquals(Boolean.TRUE, results.get(0));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        // The url had no query, so the single pair is added after a '?' as from=push.
        assertEquals("miaojie://membership/membershipCard?from=push", next.getDataString());
        assertTrue(host.isFinishing());
    }
}
