/*
 * Checks the scan-payment result screen in Robolectric. An order id passed as an intent extra must
 * appear both in the URL the web view loads during setup and in the details intent that the order
 * button starts. The test builds the activity, reads the title and the last loaded URL, then
 * clicks the button and inspects the next started activity.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry for AlipaySuccessActivity and the layout activity_paysuccess (topBar,
// common_webview, orderButton).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a scan payment the result screen loads the order's result page and opens the order's details. */
@RunWith(RobolectricTestRunner.class)
public class AlipaySuccessActivityTest {

    @Test
    public void theOrderButtonOpensThatOrdersDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlipaySuccessActivity.class);
        // The id O123 links every assertion below: the result URL and the details URL must both
        // carry it as orderId.
        intent.putExtra("scanpay_orderid", "O123");
        AlipaySuccessActivity activity = Robolectric.buildActivity(AlipaySuccessActivity.class, intent).setup().get();

        assertEquals("下单结果", ((TopBar) activity.findViewById(R.id.topBar)).getTvTitle().getText().toString());
        // The shadow reports the last URL the activity asked the web view to load, so no page is
        // actually fetched.
        String result = shadowOf((WebView) activity.findViewById(R.id.common_webview)).getLastLoadedUrl();
        // Only the http prefix and the path with its orderId query are fixed, so the host and any
        // parameters after the trailing ampersand may vary; the URL doubles as the failure
        // message.
        assertTrue(result, result.startsWith("http") && result.contains("/clmj/trade/payresult.html?orderId=O123&"));

        activity.findViewById(R.id.orderButton).performClick();

        // getNextStartedActivity takes the intent the click started and returns null if nothing
        // was started, which the next assertion catches.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(H5CommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://o2o.m.mall.example/clmj/order/orderdetail.html?orderId=O123",
                next.getStringExtra("load_url_key"));
        assertEquals("订单详情", next.getStringExtra("title_key"));
    }
}
