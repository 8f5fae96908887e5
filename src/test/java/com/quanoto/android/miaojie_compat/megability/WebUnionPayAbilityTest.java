package com.quanoto.android.miaojie_compat.megability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVWebView;

import com.chinaums.pppay.unify.UnifyPayPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web pages' "netpay" plugin: a missing channel is refused at once with 501; an accepted order
 * is answered later with the pay channel's (unpaid) result code.
 * (No code of the app registers this plugin with WindVane; the test makes it as WindVane would.)
 */
@RunWith(RobolectricTestRunner.class)
public class WebUnionPayAbilityTest {

    @After
    public void tearDown() {
        UnifyPayPlugin.setTestResult(null);
    }

    @Test
    public void thePageGetsTheRefusalOrThePayResult() throws Exception {
        UnifyPayPlugin.setTestResult(null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVWebView webView = new WVWebView(page);
        UnionPayAbility.WebUnionPayAbility plugin = new UnionPayAbility.WebUnionPayAbility();
        plugin.initialize(page, webView);

        WVCallBackContext refused = new WVCallBackContext(webView);
        assertFalse(plugin.execute("netpay", "{\"payData\":\"{}\"}", refused));
        assertEquals("501", new JSONObject(refused.getLastResult()).getString("resultCode"));

        WVCallBackContext paying = new WVCallBackContext(webView);
        assertTrue(plugin.execute("netpay", "{\"payChannel\":\"CHANNEL_ALIMINIPAY\",\"payData\":\"{\\\"order\\\":2}\"}", paying));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1000", new JSONObject(paying.getLastResult()).getString("resultCode"));
    }
}
