/*
 * setUp runs the init task before each test. Each test then builds an activity to be the current
 * page, calls the router with params made by page(), and reads errors through one shared callback.
 * Success is checked on the started intent and on the current activity's finishing state.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.RouterPushPageParams;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.android.abilityidl.callback.IMegaAbilityCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native code moves between pages through the router: replacePage opens the URL through the app's
 * navigation with the props as extras and closes the current page; a page with no URL is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaRouterTest {

    /**
     * Filled by the callback's onError; staying empty means the call raised no error.
     */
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

    /**
     * Builds the params the way they arrive as data: a map with "url" and a "props" map, here
     * mallId "1024", passed through deserialize. A null url is stored as a null entry.
     */
    private static RouterPushPageParams page(String url) {
        Map<String, Object> props = new HashMap<>();
        props.put("mallId", "1024");
        Map<String, Object> data = new HashMap<>();
        data.put("url", url);
        data.put("props", props);
        return RouterPushPageParams.deserialize(data);
    }

    @Test
    public void replaceOpensTheUrlWithThePropsAndClosesThePage() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();

        MegaRouter.createInstance().replacePage(page("miaojie://membership/membershipCard"), callback);

        assertTrue(errors.toString(), errors.isEmpty());
        Intent next = shadowOf(current).getNextStartedActivity();
        assertEquals("miaojie://membership/membershipCard", next.getDataString());
        // Props arrive on the intent as string extras under their own keys.
        assertEquals("1024", next.getStringExtra("mallId"));
        // isFinishing() is true once finish() has been called, which is how the closed page shows.
        assertTrue(current.isFinishing());
    }

    @Test
    public void aPageWithNoUrlIsRefused() {
        Robolectric.buildActivity(Activity.class).setup();

        // The refusal is checked on pushPage; the url entry is null, so the expected error code is
        // "400".
        MegaRouter.createInstance().pushPage(page(null), callback);

        assertEquals(1, errors.size());
        assertEquals("400", errors.get(0).getCode());
    }
}
