/*
 * Creates the TBMiaojie plugin for a plain page after WebJsPlugin.init(), calls
 * H5ScanViewController with cashier options, and checks the intent started for the scan. It then
 * sends a scan-result broadcast through the page's LocalBroadcastManager, which the call set up to
 * listen for. LocalBroadcastManager delivers on the main looper, so the looper is idled before the
 * callback is read. The answer must carry the scanned code and the scan type from the broadcast.
 */
package com.quanoto.android.miaojie_compat.h5common.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.android.miaojie_compat.h5common.WebJsPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The scan-with-input bridge call opens the scanner (through the camera-permission page) for a
 * result; its scan-result receiver (WVOrderJs's private ScanBroadcastReceiver) answers the page
 * with the code and the tab's scan type.
 * Needs the manifest's miaojie://parking/scan entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanBroadcastReceiverTest {

    @Test
    public void theScanResultAnswersThePage() throws Exception {
        WebJsPlugin.init();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // No web view is given; the plugin works from the page alone.
        WVApiPlugin plugin = WVPluginManager.createPlugin("TBMiaojie", page, null);
        WVCallBackContext callback = new WVCallBackContext();

        // "from":"fromCashier" must come out as the boolean FROM_CASHIER extra, and
        // native_cache_barcode_key as the NATIVE_CACHE_BARCODE_KEY extra, both checked below.
        assertTrue(plugin.execute("H5ScanViewController",
                "{\"from\":\"fromCashier\",\"native_cache_barcode_key\":\"pay\"}", callback));
        Intent scanner = shadowOf(page).getNextStartedActivity();
        assertNotNull(scanner);
        // Without the camera allowed it goes through the permission page first.
        assertEquals("miaojie://parking/scan", scanner.getDataString());
        assertTrue(scanner.getBooleanExtra("FROM_CASHIER", false));
        assertEquals("pay", scanner.getStringExtra("NATIVE_CACHE_BARCODE_KEY"));

        // The action and extra keys are WVOrderJs's own constants, so the broadcast matches what
        // its receiver reads.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent(WVOrderJs.ACTION_WVODDER_JD_SCAN_RESULT)
                .putExtra(WVOrderJs.SCAN_RESULT, "6901234567890")
                .putExtra(WVOrderJs.SCAN_MAIN_SCAN_TYPE, "bar"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(callback.isLastSuccess());
        // The callback result is JSON whose "data" field is itself a JSON string, so it is parsed
        // twice.
        JSONObject data = new JSONObject(new JSONObject(callback.getLastResult()).getString("data"));
        assertEquals("6901234567890", data.getString("resultCode"));
        assertEquals("bar", data.getString("main_scan_type"));
    }
}
