/*
 * Checks the after-payment screen end to end. setUp writes a canned queryOrderAfterPaid answer
 * into a temporary folder that Mtop reads, and tearDown unsets that folder. The test opens the
 * screen with a trade number and polls until the order number shows. It then checks the request,
 * the order fields, the coupon list layout and the parking-gift row, and finally clicks through to
 * the order detail screen and checks the extra passed to it.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries for PaySuccessActivity and TemporaryOrderDetailActivity and the layout
// activity_pay_success (pay_success_topbar, order_number, out_order_number, order_phonenumber,
// total_promotion_fee, use_quan_area, order_detail, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.TemporaryOrderDetailActivity;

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

/** After a payment the result screen fetches the paid order, shows it, and opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {
    private static final String API = "mtop.taobao.xlife.queryOrderAfterPaid";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // The model carries what the screen shows: trade number, phone, saveAmount 150, two used
        // coupons, and one gift whose title is the parking one that the test later finds in the
        // parking row.
        String data = "{\"success\":true,\"model\":{\"showTradeNo\":\"T2024\",\"phone\":\"13800000000\","
                + "\"saveAmount\":150,\"mallId\":12,\"useQuans\":[{\"couponTitle\":\"满100减10\"},{\"couponTitle\":\"店铺券\"}],"
                + "\"showGiftsAfterPaid\":[{\"rebateType\":4,\"rebateTitle\":\"赠送停车2小时\"}]}}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void showsThePaidOrderAndOpensItsDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("trade_no", "T2024");
        PaySuccessActivity activity = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        TextView order = activity.findViewById(R.id.order_number);
        // Polls up to 500 rounds of idle plus a 10 ms sleep until the order number contains the
        // trade number from the answer.
        for (int i = 0; i < 500 && !order.getText().toString().contains("T2024"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> API.equals(r.apiName) && "T2024".equals(r.params.get("tradeNo"))));
        assertEquals(View.VISIBLE, order.getVisibility());
        assertEquals("订单号: T2024", order.getText().toString());
        assertEquals("手机号: 13800000000", ((TextView) activity.findViewById(R.id.order_phonenumber)).getText().toString());
        // saveAmount 150 in the answer is shown as 1.5元, so the screen divides it by 100.
        assertEquals("1.5元", ((TextView) activity.findViewById(R.id.total_promotion_fee)).getText().toString());
        // both coupons are shown; the parking gift's text beside its bind button, which says what it does
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup coupons = activity.findViewById(R.id.rights_listview);
        // One child per entry in useQuans.
        assertEquals(2, coupons.getChildCount());
        // The second coupon's bottom must lie within the list's height, so both rows fit without
        // being cut off.
        assertTrue(coupons.getChildAt(1).getBottom() <= coupons.getHeight());
        View parking = activity.findViewById(R.id.rebate_item_park_car);
        TextView bind = parking.findViewById(R.id.rightBtn);
        assertEquals("绑定会员", bind.getText().toString());
        // The title's right edge must not pass the button's left edge, so the text and the button
        // do not overlap.
        assertTrue(parking.findViewById(R.id.item_text).getRight() <= bind.getLeft());

        activity.findViewById(R.id.order_detail).performClick();
        // Robolectric records started activities instead of launching them; this returns the one
        // the click started, or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TemporaryOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the same trade number under the same extra key.
        assertEquals("T2024", next.getStringExtra("trade_no"));
    }
}
