/*
 * Checks the coupon refund screen against a canned answer for the refund-rights API. The answer
 * reports a successful refund. The screen shows the fee from its extra and an apply button.
 * Tapping the button sends a refund request for the trade number without its space, shows the
 * success toast, and finishes the screen. The test waits for that finish before checking.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for AnniRefundRightsActivity and the layout activity_anni_apply_refund
// (refund_rights_topbar, refund_fee, refund_apply).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Applying for a coupon refund sends the order's refund and, once refunded, closes the page. */
@RunWith(RobolectricTestRunner.class)
public class AnniRefundRightsActivityTest {
    private static final String API = "mtop.taobao.xlife.refundRightsOrder";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // A REFUND_SUCCESS status is the case that leads to the success toast and the finish
        // asserted at the end.
        String data = "{\"model\":{\"outRefundNo\":\"R1\",\"refundStatus\":\"REFUND_SUCCESS\"}}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void refundsTheOrderAndCloses() throws Exception {
        // The fee is passed as a string and must be shown verbatim, so "9.90" keeps its trailing
        // zero.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniRefundRightsActivity.class)
                .putExtra(AnniRefundRightsActivity.TRADE_NO, "T 55")
                .putExtra(AnniRefundRightsActivity.REFUND_FEE, "9.90");
        AnniRefundRightsActivity activity =
                Robolectric.buildActivity(AnniRefundRightsActivity.class, intent).setup().get();
        assertEquals("9.90", ((TextView) activity.findViewById(R.id.refund_fee)).getText().toString());
        assertEquals("申请退款", ((TextView) activity.findViewById(R.id.refund_apply)).getText().toString());

        activity.findViewById(R.id.refund_apply).performClick();
        // Closing is the sign that the answer was handled. The loop gives it up to 500 rounds of
        // about 10 ms.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The trade number "T 55" must reach the request parameters as "T55".
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> API.equals(r.apiName) && "T55".equals(r.params.get("tradeNo"))));
        // The latest toast's text is the success message the screen shows after the refund.
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
