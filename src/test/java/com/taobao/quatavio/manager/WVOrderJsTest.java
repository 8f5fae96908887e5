// Needs: the manifest's miaojie://parking/scan entry.
package com.taobao.quatavio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.shoppingstreets.etc.inittask.InitJsPluginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The app's page bridge "TBMiaojie.routeTo": opens the app page of the link and answers success; no link, an error. */
@RunWith(RobolectricTestRunner.class)
public class WVOrderJsTest {

    @Test
    public void routeToOpensTheAppPage() throws Exception {
        // Registers the app's bridge names, which createPlugin needs to find TBMiaojie.
        new InitJsPluginTask(InitJsPluginTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin plugin = WVPluginManager.createPlugin("TBMiaojie", page, null);
        // The bridge name TBMiaojie must map to the WVOrderJs class.
        assertTrue(plugin instanceof WVOrderJs);

        WVCallBackContext none = new WVCallBackContext();
        // Both link fields are empty: the answer must be an error, and no activity may be started.
        plugin.execute("routeTo", "{\"busUrl\":\"\",\"url\":\"\"}", none);
        assertFalse(none.isLastSuccess());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        WVCallBackContext callback = new WVCallBackContext();
        // Only busUrl is given; it must become the data of the started intent, and resolving it
        // needs the manifest entry for this link.
        plugin.execute("routeTo", "{\"busUrl\":\"miaojie://parking/scan\"}", callback);

        assertTrue(callback.isLastSuccess());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("miaojie://parking/scan", opened.getDataString());
    }

    @Test
    public void theCropResultAnswersTheCropCallAfterAClickReport() throws Exception {
        new InitJsPluginTask(InitJsPluginTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVApiPlugin plugin = WVPluginManager.createPlugin("TBMiaojie", page, null);
        // The crop call stays open with its callback, and the broadcast below is expected to
        // answer it.
        WVCallBackContext crop = new WVCallBackContext();
        plugin.execute("cropImage", "{\"ratio\":1}", crop);

        // a click report without the optional params, made while the crop screen is open
        WVCallBackContext click = new WVCallBackContext();
        // page and action only, with no optional params; the report must succeed, and because the
        // crop callback is checked last, a report that replaced it would fail the test.
        plugin.execute("H5UTCtrlClicked", "{\"page\":\"Page_Mall\",\"action\":\"banner\"}", click);
        assertTrue(click.isLastSuccess());

        // The result arrives as a broadcast with this action and a CROP_IMAGE extra; idling the
        // main looper delivers it to the receiver.
        page.sendBroadcast(new Intent("com.taobao.shoppingmanagement.CROP_IMAGE_ACTION").putExtra("CROP_IMAGE", "cropped.jpg"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(crop.isLastSuccess());
        // The crop answer's text must contain the file name sent in the broadcast.
        assertTrue(crop.getLastResult().contains("cropped.jpg"));
    }
}
