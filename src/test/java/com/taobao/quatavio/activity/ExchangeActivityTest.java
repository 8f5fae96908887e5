/*
 * Robolectric test of the points-exchange result page. setUp writes a canned
 * queryRightsOrderAfterPaid answer holding a phone number and three identical rights instances
 * worth 50 points each. The test opens the page with trade number T77 and polls until the total
 * ends in "积分". It then checks the sent request, the derived count and total, the masked phone,
 * the labels and the coupon link that 去使用 opens.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for ExchangeActivity and the layout activity_exchange
// (exchange_topbar, listnum, phonenum, coupon_num, coupon_total, keep_buy, go_use).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
 * The points-exchange result fetches the finished order and shows its coupons, total points and masked phone, each
 * under its label; 去使用 opens the coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
    private static final String API = "mtop.taobao.xlife.queryRightsOrderAfterPaid";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // Every instance has id 5 and pointAmount "50"; with three of them the page should show a
        // count of 3 and a total of 3 × 50 = 150 points.
        String right = "{\"instanceId\":5,\"extendsMap\":{\"pointAmount\":\"50\"}}";
        String data = "{\"model\":{\"tradeStatus\":\"TRADE_SUCCESS\",\"phoneNum\":\"13812345678\","
                + "\"instances\":[" + right + "," + right + "," + right + "]}}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void showsTheExchangedCoupons() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class)
                .putExtra(ExchangeActivity.TRADE_NO, "T77");
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.coupon_total);
        // Up to 500 rounds of 10 ms, because the total is filled only after the answer is parsed.
        for (int i = 0; i < 500 && !total.getText().toString().endsWith("积分"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> API.equals(r.apiName) && "T77".equals(r.params.get("tradeNo"))));
        assertEquals("150积分", total.getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.coupon_num)).getText().toString());
        // The 11-digit phone 13812345678 shows as its first three digits, four stars and its last
        // four: "138 **** 5678".
        assertEquals("138 **** 5678", ((TextView) activity.findViewById(R.id.phonenum)).getText().toString());
        assertEquals("T77", ((TextView) activity.findViewById(R.id.listnum)).getText().toString());
        // instance holds the id 5 that every canned instance carries, and the coupon link opened
        // below uses it.
        assertEquals(5L, activity.instance);
        // An extra idle lets layout finish before the labels are checked as shown.
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getWindow().getDecorView();
        for (String text : new String[] {"订单号", "手机号", "兑换数量", "消耗积分", "继续兑换", "去使用"}) {
            assertNotNull(text, RealTouch.shown(page, text));
        }

        RealTouch.tap(activity.findViewById(R.id.go_use));
        assertEquals("miaojie://coupon/instance?instanceId=5", String.valueOf(shadowOf(activity).getNextStartedActivity().getData()));
    }
}
