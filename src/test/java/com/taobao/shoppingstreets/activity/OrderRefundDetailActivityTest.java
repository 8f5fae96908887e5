/*
 * Checks the refund detail screen against a canned Mtop answer. setUp prepares Mtop, points it at
 * a fresh temporary folder and drops earlier logged requests. The test writes the queryRefund
 * answer into that folder and starts the activity with a spaced trade number. It then waits for
 * the total to appear and checks the total, the single refund block and the trade number that was
 * sent. tearDown removes the folder property so later tests don't look for answers in a deleted
 * folder.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of OrderRefundDetailActivity and the layouts activity_orderrefund_detail
// (refund_detail_topbar, order_refund_area, refund_fee), refund_order (goods_layout, refund_no,
// refund_time, refund_value, refund_number) and item_refund (goods_image, goods_des, goods_price).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * The refund details of a trade: the trade number goes out without its spaces, each refund record
 * becomes a block with its sold items, and the total is shown in yuan.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundDetailActivityTest {
    /**
     * The answer file is found by this name plus "_1.0.json", which matches the "v" in the answer
     * body.
     */
    private static final String API = "mtop.taobao.xlife.retail.queryRefund";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Mtop is set up with the test application and an empty map before the answers folder is
        // named. clearSent then drops requests logged by earlier tests, so the last sent request
        // checked below belongs to this test.
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void eachRefundBecomesABlockUnderTheTotal() throws Exception {
        // The refund data sits under data.data. totalRefundFee 1250 must be shown as ¥12.5, that
        // is 1250 / 100.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":"
                        + "{\"totalRefundFee\":1250,\"retailRefundDTOs\":[{\"refundOrderDO\":{\"refundNo\":\"R1\","
                        + "\"refundTime\":\"2026-12-01\",\"refundAmount\":1250,\"quantity\":\"2\"},"
                        + "\"retailSoldItemsDOs\":[{\"itemTitle\":\"围巾\",\"price\":625,\"totalFee\":1250}]}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRefundDetailActivity.class)
                .putExtra(OrderRefundDetailActivity.TRADE_NO, "T 2026 01");
        OrderRefundDetailActivity activity =
                Robolectric.buildActivity(OrderRefundDetailActivity.class, intent).setup().get();
        TextView fee = activity.findViewById(R.id.refund_fee);
        // Polls for up to 500 rounds, about 5 s: each round idles the main looper so posted work
        // runs, then sleeps 10 ms. It stops once the fee text is non-empty, and a timeout shows up
        // as a failed assertion rather than a hang.
        for (int i = 0; i < 500 && fee.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("¥12.5", fee.getText().toString());
        LinearLayout area = activity.findViewById(R.id.order_refund_area);
        // The single retailRefundDTOs entry must give exactly one child block, with the "退款编号: "
        // prefix before its refundNo and its one itemTitle in goods_des.
        assertEquals(1, area.getChildCount());
        assertEquals("退款编号: R1", ((TextView) area.getChildAt(0).findViewById(R.id.refund_no)).getText().toString());
        assertEquals("围巾", ((TextView) area.getChildAt(0).findViewById(R.id.goods_des)).getText().toString());
        // The last logged request must carry tradeNo "T202601", the extra "T 2026 01" with both
        // spaces removed.
        assertEquals("T202601", Mtop.sent().get(Mtop.sent().size() - 1).params.get("tradeNo"));
    }
}
