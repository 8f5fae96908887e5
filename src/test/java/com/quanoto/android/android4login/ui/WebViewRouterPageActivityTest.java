package com.quanoto.android.android4login.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The invisible routing page forwards its "url" and goes away; without a url it opens nothing and
 * still goes away. Needs the manifest entry of WebViewRouterPageActivity (theme app_translucent).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewRouterPageActivityTest {

    @Test
    public void finishesOnResumeWithoutAUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewRouterPageActivity.class);

        WebViewRouterPageActivity activity =
                Robolectric.buildActivity(WebViewRouterPageActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }
}
