/*
 * Checks the parking payment screen against a canned getUserParkChargeInfo answer for a car that
 * must pay. The test passes a charge with a spaced plate and mall 7 and waits until the plate text
 * is set. It then checks the plate, total fee, parked time, pay button text and the request
 * parameters.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of ParkingPayActivity and the layout activity_parking_payment (top_bar,
// pull_refresh_view, pay_parkingcar_number, card_type, pay_money_value, parking_car_time,
// parking_rule, parking_rule_detail, member_card_layout, member_add, the discount lists,
// parking_pay_button).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.shoppingstreets.business.datatype.ParkChargeParam;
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
 * Paying a parking fee: the car's charge is asked with the plate stripped of blanks, and a car
 * that must pay shows its plate, fee, parked time and the amount on the pay button.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingPayActivityTest {
    /**
     * The answer file ends in "_1.0.json", matching the answer's "v".
     */
    private static final String API = "mtop.taobao.taojie.parking.getUserParkChargeInfo";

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
    public void aCarThatMustPayShowsItsFee() throws Exception {
        // The fee data sits under data.model. totalCount 15.00 is the value expected in
        // pay_money_value, and calculatedCount 12.00 the amount expected on the pay button.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"model\":{\"parkingConfigVO\":{\"supportQueryMemberByCardId\":true},"
                        + "\"parkingIdentiferStr\":\"浙A12345\",\"totalCount\":\"15.00\",\"parkedTimeStr\":\"2小时\","
                        + "\"carParkingState\":1,\"calculatedCount\":\"12.00\",\"canUseDiscount\":false}}}")
                        .getBytes(StandardCharsets.UTF_8));
        ParkChargeParam param = new ParkChargeParam();
        // The blanks in this plate must be gone in the car_no parameter, giving "浙A12345".
        param.carNo = "浙A 123 45";
        param.mallId = 7L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingPayActivity.class)
                .putExtra("park_charge_param", param);
        ParkingPayActivity activity = Robolectric.buildActivity(ParkingPayActivity.class, intent).setup().get();
        TextView plate = activity.findViewById(R.id.pay_parkingcar_number);
        // Up to 500 rounds of idling and 10 ms sleeps, ending once the plate text is set.
        for (int i = 0; i < 500 && plate.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The shown plate equals both the answered parkingIdentiferStr and the stripped input, so
        // this line alone can't tell which one the screen shows. The car_no check below covers the
        // stripping.
        assertEquals("浙A12345", plate.getText().toString());
        assertEquals("15.00", ((TextView) activity.findViewById(R.id.pay_money_value)).getText().toString());
        assertEquals("2小时", ((TextView) activity.findViewById(R.id.parking_car_time)).getText().toString());
        // The button text wraps calculatedCount, not totalCount: "实付" + "12.00" + "元 去缴费".
        assertEquals("实付12.00元 去缴费", ((Button) activity.findViewById(R.id.parking_pay_button)).getText().toString());
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "浙A12345".equals(r.params.get("car_no"))
                && "7".equals(String.valueOf(r.params.get("mall_id")))));
    }
}
