/*
 * Drives the charge-rules screen against a canned answer. setUp writes the getChargeRule answer
 * file and points Mtop at its folder. The test opens the screen for mall 12 and pumps the main
 * looper until the car park name arrives. It then checks the sent request and each field the
 * answer fills.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for ParkingChargeRuleActivity and the layout activity_parking_rule
// (rule_topbar, parking_square_name, parkinglot_number, empty_slot_number, fee_rule_details,
// car_rule_container, car_rule).

import static org.junit.Assert.assertEquals;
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

/** The parking rules page loads the mall's car park rules and shows its name, slots and fees. */
@RunWith(RobolectricTestRunner.class)
public class ParkingChargeRuleActivityTest {
    /**
     * Used both to name the answer file and to find the sent request, so the two always match.
     */
    private static final String API = "mtop.taobao.taojie.parking.getChargeRule";

    /**
     * A fresh folder for each test; JUnit deletes it afterwards, so answers written here never
     * reach another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Set before the screen is built, so its request is answered from this folder.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Forgets requests recorded by earlier tests, so the check below sees only this screen's
        // request.
        Mtop.clearSent();
        // Each model field feeds one view: parkName the name, totalSlotStr the lot count,
        // emptySlotStr the free slots, chargeDesc the fee text; no car rule is given.
        String data = "{\"success\":true,\"model\":{\"parkName\":\"B2停车场\",\"totalSlotStr\":\"500\","
                + "\"emptySlotStr\":\"120\",\"chargeDesc\":\"首小时5元\"}}";
        // The file is named after the API and version 1.0 and repeats both inside, together with a
        // SUCCESS ret.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // Removed so later tests do not read answers from a folder that no longer exists.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void showsTheCarParkRules() throws Exception {
        // The mall id goes in as the long 12 and is expected in the request as the string "12"
        // under mall_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingChargeRuleActivity.class)
                .putExtra(ParkingChargeRuleActivity.MALL_ID, 12L);
        ParkingChargeRuleActivity activity =
                Robolectric.buildActivity(ParkingChargeRuleActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.parking_square_name);
        // The answer can land after setup returns, so this polls up to 500 rounds (about 5 s) of
        // main-looper work and a 10 ms sleep, stopping once the name is filled.
        for (int i = 0; i < 500 && name.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The message prints every sent request if none matches the API and mall.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> API.equals(r.apiName) && "12".equals(r.params.get("mall_id"))));
        assertEquals("B2停车场", name.getText().toString());
        // Totals and free slots are shown as the answer's strings, unchanged.
        assertEquals("500", ((TextView) activity.findViewById(R.id.parkinglot_number)).getText().toString());
        assertEquals("120", ((TextView) activity.findViewById(R.id.empty_slot_number)).getText().toString());
        assertEquals("首小时5元", ((TextView) activity.findViewById(R.id.fee_rule_details)).getText().toString());
        // no car rule given: its block is hidden
        assertEquals(View.GONE, activity.findViewById(R.id.car_rule_container).getVisibility());
    }
}
