/*
 * Checks the pay-success screen for mall 12 and order 34 against a canned getPaymentCompleteInfo
 * answer. setUp writes the answer; the test sets the current user, opens the screen, and pumps the
 * main looper until the departure time carries its unit. It then checks the request parameters,
 * the time, the offer text and the page the offer opens.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entries for ParkingPaySuccessActivity and H5CommonActivity and the layout
// activity_parkingpay_success (activity_paysuccess_topbar, departure_layout, no_zero_pay,
// departure_time, paysuccess_redbag_icon, activityDes).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.model.PersonalModel;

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

/** After paying for parking, the screen fetches the time left to drive out and the offer, which opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ParkingPaySuccessActivityTest {
    /**
     * Used both to name the answer file and to find the sent request.
     */
    private static final String API = "mtop.taobao.taojie.parking.getPaymentCompleteInfo";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // checkoutRemainingTime is a bare number, and the screen must show it with the 分钟 unit
        // appended; the offer has a description and a detail URL.
        String data = "{\"model\":{\"checkoutRemainingTime\":\"15\",\"activityDesc\":\"停车红包\","
                + "\"activityDetailUrl\":\"https://example.com/offer\"}}";
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void showsTheDepartureTimeAndOpensTheOffer() throws Exception {
        // The request carries user_id, read from the PersonalModel singleton, so the user is set
        // before the screen is built; 88 must come back as "88".
        PersonalModel.getInstance().setCurrentUserId(88L);
        // Both ids go in as longs and are expected in the request as strings under mall_id and
        // order_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingPaySuccessActivity.class)
                .putExtra(ParkingPaySuccessActivity.MALL_ID, 12L)
                .putExtra(ParkingPaySuccessActivity.ORDER_ID, 34L);
        ParkingPaySuccessActivity activity =
                Robolectric.buildActivity(ParkingPaySuccessActivity.class, intent).setup().get();
        TextView time = activity.findViewById(R.id.departure_time);
        // Polls up to 500 rounds (about 5 s) until the time ends with its unit, which shows the
        // answer has been applied.
        for (int i = 0; i < 500 && !time.getText().toString().endsWith("分钟"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "12".equals(r.params.get("mall_id")) && "34".equals(r.params.get("order_id"))
                && "88".equals(r.params.get("user_id"))));
        // After the answer, the departure block must be visible and 15 must read 15分钟.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.departure_layout).getVisibility());
        assertEquals("15分钟", time.getText().toString());
        TextView offer = activity.findViewById(R.id.activityDes);
        assertEquals("停车红包", offer.getText().toString());

        // Clicking the offer text must start a page whose load_url_key extra is the
        // activityDetailUrl from the answer.
        offer.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("https://example.com/offer", next.getStringExtra("load_url_key"));
    }
}
