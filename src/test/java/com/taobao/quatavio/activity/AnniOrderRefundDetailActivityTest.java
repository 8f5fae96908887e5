/*
 * Checks the refund detail screen. With no canned answer, it stays open and sends a request whose
 * data carries the trade number without its space. With a canned answer holding two refunds, it
 * shows one view per refund in the refund area. The second view spans the area's width and sits
 * fully below the first.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for AnniOrderRefundDetailActivity and the layout activity_anni_orderrefund_detail.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.taobao.quatavio.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A refund's detail: the screen asks for the refund of its trade, the number sent without spaces. */
@RunWith(RobolectricTestRunner.class)
public class AnniOrderRefundDetailActivityTest {

    /**
     * Only the second test points the fake request layer at this folder. tearDown clears the
     * property after every test, so the first test always runs without canned answers.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void queriesTheRefundOfTheTrade() {
        Mtop.clearSent();
        // "2019 0001" must arrive in the request data as "20190001".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniOrderRefundDetailActivity.class)
                .putExtra(AnniOrderRefundDetailActivity.TRADE_NO, "2019 0001");
        AnniOrderRefundDetailActivity activity =
                Robolectric.buildActivity(AnniOrderRefundDetailActivity.class, intent).setup().get();

        // This screen stays open after asking, which the assert pins down.
        assertFalse(activity.isFinishing());
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> r.data != null && r.data.contains("20190001")));
    }

    @Test
    public void eachRefundStandsUnderThePreviousOne() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // The %d slot yields R1 and R2, two refunds of 100 each that sum to the total of 200.
        String refund = "{\"refundOrderDO\":{\"refundNo\":\"R%d\",\"refundAmount\":100,\"quantity\":1}}";
        Files.write(new File(folder.getRoot(), "mtop.taobao.xlife.retail.queryRefund_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"totalRefundFee\":200,\"retailRefundDTOs\":["
                        + String.format(refund, 1) + "," + String.format(refund, 2) + "]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniOrderRefundDetailActivity.class)
                .putExtra(AnniOrderRefundDetailActivity.TRADE_NO, "T1");
        AnniOrderRefundDetailActivity activity =
                Robolectric.buildActivity(AnniOrderRefundDetailActivity.class, intent).setup().get();
        ViewGroup refunds = activity.findViewById(R.id.order_refund_area);
        // The loop waits up to about five seconds (500 rounds of 10 ms) until both refund views
        // have been added.
        for (int i = 0; i < 500 && refunds.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An extra idle lets layout run, so the widths and tops compared below are real
        // measurements.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, refunds.getChildCount());
        assertEquals(refunds.getWidth(), refunds.getChildAt(1).getWidth());
        // A top at or below the previous bottom means the two refunds stack vertically without
        // overlapping.
        assertTrue(refunds.getChildAt(1).getTop() >= refunds.getChildAt(0).getBottom());
    }
}
