/*
 * Tests WXMJNavigatorModule.push while no navigation bar setter is registered with the Weex
 * engine. A url written without a scheme is started as an ACTION_VIEW intent in the Weex category,
 * with http as its scheme and its query kept, and the callback gets WX_SUCCESS. Empty params give
 * WX_FAILED. The engine's setter is global static state, so it is saved before each test and put
 * back afterwards.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Weex "navigator" push opens the url as a Weex VIEW intent (http when it has no scheme); empty params fail. */
@RunWith(RobolectricTestRunner.class)
public class WXMJNavigatorModuleTest {

    /**
     * Returns a callback that appends each answer to the given list, whether it arrives through
     * invoke or through invokeAndKeepAlive.
     */
    private static JSCallback into(final List<Object> got) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                got.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                got.add(data);
            }
        };
    }

    private IActivityNavBarSetter saved;

    /**
     * Clearing the global setter means push runs with no registered setter for the whole test.
     */
    @Before
    public void noNavBarSetter() {
        saved = WXSDKEngine.getActivityNavBarSetter();
        WXSDKEngine.setActivityNavBarSetter(null);
    }

    @After
    public void restoreNavBarSetter() {
        // This puts back the setter that was registered before the test, so later tests see the
        // engine as they left it.
        WXSDKEngine.setActivityNavBarSetter(saved);
    }

    @Test
    public void pushOpensTheUrlAsAWeexPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXMJNavigatorModule module = new WXMJNavigatorModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        List<Object> got = new ArrayList<>();

        // The url begins with "//" and has no scheme, and the intent checked below is expected to
        // carry http as its scheme.
        module.push("{\"url\":\"//h5.example.com/mall/detail.js?mallId=7\"}", into(got));

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory("com.taobao.android.intent.category.WEEX"));
        assertEquals("http", intent.getData().getScheme());
        assertEquals("7", intent.getData().getQueryParameter("mallId"));
        assertEquals("WX_SUCCESS", got.get(0));
    }

    @Test
    public void emptyParamsFail() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXMJNavigatorModule module = new WXMJNavigatorModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        List<Object> got = new ArrayList<>();
        // An empty string is not a JSON object, but the callback still has to be called, because
        // got.get(0) would throw on an empty list.
        module.push("", into(got));
        assertEquals("WX_FAILED", got.get(0));
    }
}
