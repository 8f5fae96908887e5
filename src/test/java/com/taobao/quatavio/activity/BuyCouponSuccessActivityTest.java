/*
 * Checks the coupon purchase result against a canned answer for the query-after-paid API, written
 * before each test and cleared after it. The answer holds a finished trade and one coupon
 * instance, id 9 with code Q001. Both tests open the screen with trade number "T 88" and wait
 * until the see-coupon button shows its label. The first test then checks the request, the success
 * message, the buttons and the single-row code list, and that the button opens that coupon's link.
 * The second test checks that the coupon code is shown.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for BuyCouponSuccessActivity and the layout activity_couponsuccess
// (coupon_success_topbar, coupon_operation, buy_coupon_button,
// see_coupon_button, coupon_detail, coupon_detail_button, saw_tooth, coupon_number_listview).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;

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

/**
 * After buying a coupon the result says the payment succeeded, fetches the order's coupon and its button opens that
 * coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCouponSuccessActivityTest {
    private static final String API = "mtop.taobao.xlife.queryRightsOrderAfterPaid";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // One instance in the answer gives the code list one row and puts instanceId 9 into the
        // coupon link.
        String data = "{\"model\":{\"tradeStatus\":\"TRADE_FINISHED\",\"phoneNum\":\"13812345678\","
                + "\"instances\":[{\"instanceId\":9,\"code\":\"Q001\"}]}}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void opensTheBoughtCoupon() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCouponSuccessActivity.class)
                .putExtra("trade_no", "T 88")
                .putExtra("snapshotId", 3L);
        BuyCouponSuccessActivity activity =
                Robolectric.buildActivity(BuyCouponSuccessActivity.class, intent).setup().get();
        Button see = activity.findViewById(R.id.see_coupon_button);
        // The loop treats the label appearing on the see-coupon button as the sign that the answer
        // was applied. It waits up to about five seconds.
        for (int i = 0; i < 500 && !"查看券详情".contentEquals(see.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> API.equals(r.apiName) && "T 88".equals(r.params.get("tradeNo"))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coupon_operation).getVisibility());
        // RealTouch.shown looks under the window's decor view for this text. A non-null result is
        // what the assert takes as the success message being on screen.
        assertNotNull(RealTouch.shown(activity.getWindow().getDecorView(), "支付成功"));
        assertEquals("查看券详情", see.getText().toString());
        assertEquals("继续购买", ((Button) activity.findViewById(R.id.buy_coupon_button)).getText().toString());
        // The adapter count matches the one instance in the answer.
        assertEquals(1, ((ListView) activity.findViewById(R.id.coupon_number_listview)).getAdapter().getCount());

        see.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // The started intent's data is a miaojie coupon URI built from the instance id 9.
        assertEquals("miaojie://coupon/instance?instanceId=9", String.valueOf(next.getData()));
    }

    /** The codes of the bought coupon come up on the result screen. */
    @Test
    public void showsTheBoughtCouponCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCouponSuccessActivity.class)
                .putExtra("trade_no", "T 88")
                .putExtra("snapshotId", 3L);
        BuyCouponSuccessActivity activity =
                Robolectric.buildActivity(BuyCouponSuccessActivity.class, intent).setup().get();
        Button see = activity.findViewById(R.id.see_coupon_button);
        for (int i = 0; i < 500 && !"查看券详情".contentEquals(see.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An extra idle lets the code list lay out its rows before the code text is searched for.
        shadowOf(Looper.getMainLooper()).idle();

        // The shown text is the code label followed by the instance's code from the answer.
        assertNotNull(RealTouch.shown(activity.getWindow().getDecorView(), "券号: Q001"));
    }
}
