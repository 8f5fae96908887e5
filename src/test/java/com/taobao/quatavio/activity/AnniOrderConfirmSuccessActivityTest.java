/*
 * Checks the order-placed screen against a canned answer for the bought-detail API, written before
 * each test and cleared after it. The screen is opened with a trade number that contains a space,
 * and the test waits until the order number appears. It then checks the request sent, the shown
 * order number and phone, and the layout of the two items above the address. The detail button
 * must start the next screen with the original, unchanged trade number.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries for AnniOrderConfirmSuccessActivity and TemporaryOrderDetailActivity
// and the layout activity_anni_confirm_success (confirm_success_topbar, lt_info, order_detail_button,
// tv_order_num, tv_phone_num, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The order-placed result fetches the order and shows its number and phone; its button opens the order. */
@RunWith(RobolectricTestRunner.class)
public class AnniOrderConfirmSuccessActivityTest {
    /**
     * The API name serves as both the canned answer's file name and the filter for picking the
     * request out of the sent record.
     */
    private static final String API = "mtop.taobao.xlife.onsite.boughtDetail";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // The model's tradeNo has no space, while the extra below does. This tells apart the value
        // the request sends from the value the detail button passes on.
        String data = "{\"success\":true,\"model\":{\"tradeNo\":\"1234\",\"userPhone\":\"13800000000\",\"subOrderType\":6,"
                + "\"logisticsModules\":[{\"retailSoldItems\":[{\"itemTitle\":\"羊毛衫\"},{\"itemTitle\":\"牛仔裤\"}]}],"
                + "\"receivingModes\":[{\"logisticType\":2,\"receiverName\":\"周晓雯\",\"address\":\"文一西路1号\"}]}}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void showsThePlacedOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniOrderConfirmSuccessActivity.class)
                .putExtra(AnniOrderConfirmSuccessActivity.KEY_TRADE_NO, "12 34");
        AnniOrderConfirmSuccessActivity activity =
                Robolectric.buildActivity(AnniOrderConfirmSuccessActivity.class, intent).setup().get();
        View info = activity.findViewById(R.id.lt_info);
        TextView orderNum = activity.findViewById(R.id.tv_order_num);
        // The screen polls for up to 500 rounds of about 10 ms, until the order number from the
        // answer shows up.
        for (int i = 0; i < 500 && !orderNum.getText().toString().contains("1234"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> API.equals(r.apiName) && "1234".equals(r.params.get("tradeNo"))));
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("订单编号：1234", orderNum.getText().toString());
        assertEquals("手机号码：13800000000", ((TextView) activity.findViewById(R.id.tv_phone_num)).getText().toString());
        // both items lie above the address, and the button says what it opens
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup items = activity.findViewById(R.id.item_list);
        assertEquals(2, items.getChildCount());
        // The second item's bottom lies within the list's height, so it is not clipped. The list
        // as a whole ends above the address block.
        assertTrue(items.getChildAt(1).getBottom() <= items.getHeight());
        assertTrue(items.getBottom() <= activity.findViewById(R.id.lt_adress).getTop());
        assertEquals("查看订单详情", ((TextView) activity.findViewById(R.id.order_detail_button)).getText().toString());

        activity.findViewById(R.id.order_detail_button).performClick();
        // This returns the intent the click started, or null if none was started, which the next
        // assert rejects.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("12 34", next.getStringExtra("trade_no"));
    }
}
