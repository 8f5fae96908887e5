package com.quanoto.android.startup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart tab's screen: whatever link it is opened with, it shows the cart page of the app's host. */
@RunWith(RobolectricTestRunner.class)
public class MJCartActivityTest {

    /** The hosts of the pages, as the app's start registers them (RTCInitTask). */
    @Before
    public void registerHosts() {
        Map<String, EnvironmentSwitcher.IEnvValueAdapter> adapters = new HashMap<>();
        for (EnvValuePageUrl url : EnvValuePageUrl.values()) {
            adapters.put(url.name(), url);
        }
        EnvironmentSwitcher.registerEnvValueAdapter(adapters);
    }

    @Test
    public void opensTheCartPageInsteadOfTheLinkItWasGiven() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/other"));
        MJCartActivity activity = Robolectric.buildActivity(MJCartActivity.class, intent).setup().get();

        Uri page = activity.getIntent().getData();
        assertNotNull(page);
        assertTrue(page.toString(), page.getPath().endsWith("/app/o2o/mj-ice-trade/cart"));
        assertEquals("true", page.getQueryParameter("wh_weex"));
        assertEquals("false", page.getQueryParameter("isHomeTab"));
        // the page hides the native bars, so it is told the status bar's height
        assertNotNull(page.getQueryParameter("statusBarHeight"));
        Integer.parseInt(page.getQueryParameter("statusBarHeight"));
    }
}
