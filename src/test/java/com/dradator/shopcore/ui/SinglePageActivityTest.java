package com.dradator.shopcore.ui;

// Needs the manifest entry of /work/handoff/manifest-h44.xml (SinglePageActivity) and
// res/layout/shop_core_activity_single_page.xml (container @id/asp_fragment), res/xml/config.xml, and
// androidx.webkit:webkit (1.4.0) on the class path: cordova 10's SystemWebViewClient makes a
// WebViewAssetLoader (without it: NoClassDefFoundError androidx/webkit/WebViewAssetLoader$Builder).

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.context.AppContextHolder2;

/** A shop page opened by URL shows its web page in a CordovaFragment. */
@RunWith(RobolectricTestRunner.class)
public class SinglePageActivityTest {

    @Test
    public void opensTheUrlInACordovaFragment() {
        AppContextHolder2.setAppContext(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePageActivity.class);
        intent.putExtra("url", "item.html?productId=5");
        SinglePageActivity activity = Robolectric.buildActivity(SinglePageActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("CordovaFragment");
        assertNotNull(fragment);
        assertTrue(fragment instanceof CordovaFragment);
        assertTrue(((CordovaFragment) fragment).isProdDetail());
    }
}
