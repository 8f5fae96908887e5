/*
 * Checks the parking payment detail screen against a canned getParkingDetail answer. The activity
 * starts with order id 555, and the test waits until the car number is set. It then checks the
 * filled fields, the discount section and the id sent in the last request.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of ParkingPayDetailActivity and the layout activity_parking_paydetail
// (paydetail_topbar as a ViewGroup, pay_parking_carnumber, parking_pay_money, parking_square_name,
// parking_enter_time, parking_leave_time, parking_park_time, parking_payparkfee,
// parking_parkfee_reason, parking_discount_tag, parking_discount_listview).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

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
 * The payment detail of a parking order: the order id goes out with the query, the answered
 * order fills the fields, and its discounts open the discount list.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingPayDetailActivityTest {
    /**
     * The answer file ends in "_1.0.json", matching the answer's "v".
     */
    private static final String API = "mtop.taobao.taojie.parking.getParkingDetail";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theAnsweredOrderFillsTheDetail() throws Exception {
        // The answer has one discountDetail entry, so one discount row is expected. originalFee is
        // the fee displayed, while discountFee is not checked.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"model\":{\"carNo\":\"浙A12345\",\"discountFee\":\"8.00\",\"mallName\":\"西湖银泰\","
                        + "\"originalFee\":\"10.00\",\"discountDetail\":[{\"discountName\":\"会员抵扣\","
                        + "\"discountValueStr\":\"2元\"}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingPayDetailActivity.class)
                .putExtra(ParkingPayDetailActivity.ORDER_ID, 555L);
        ParkingPayDetailActivity activity =
                Robolectric.buildActivity(ParkingPayDetailActivity.class, intent).setup().get();
        TextView carNo = activity.findViewById(R.id.pay_parking_carnumber);
        // Up to 500 rounds of idling and 10 ms sleeps, ending once the car number text is set.
        for (int i = 0; i < 500 && carNo.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("浙A12345", carNo.getText().toString());
        assertEquals("西湖银泰", ((TextView) activity.findViewById(R.id.parking_square_name)).getText().toString());
        // parking_payparkfee shows originalFee with 元 appended, so "10.00" becomes "10.00元".
        assertEquals("10.00元", ((TextView) activity.findViewById(R.id.parking_payparkfee)).getText().toString());
        // A non-empty discountDetail must make the tag visible and give the list one row per
        // entry, here 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parking_discount_tag).getVisibility());
        assertEquals(1, ((ListView) activity.findViewById(R.id.parking_discount_listview)).getAdapter().getCount());
        // The ORDER_ID extra 555 must go out as the id parameter of the last logged request.
        assertEquals("555", String.valueOf(Mtop.sent().get(Mtop.sent().size() - 1).params.get("id")));
    }
}
