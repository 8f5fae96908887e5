/*
 * Three tests on the bound-cars screen, each built for mall 7 through the generated builder. An
 * empty getBindedCars answer must hide the list and show the no-car notice. Confirming the add
 * dialog, opened from the top bar's right button, must close it and send manageCar with the typed
 * plate. A row view the adapter reuses must not keep the previous car's plate. Only the first test
 * polls the looper; the others act right after setup.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for ParkingVehicleManagerActivity_ (/work/handoff/manifest-h46.xml) and
// the layout activity_parking_vehicle_manager (top_bar, car_numbers_lv, no_binded_car_layout).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.adapter.ParkingCarNumbersAdapter;
import com.taobao.quatavio.business.datamanager.ParkingGetBindedCarsService.BindedCarInfo;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The bound-cars screen (ParkingVehicleManagerActivity, built as its generated subclass) asks for the user's cars and shows the no-car notice when there is none; its add dialog binds the typed plate. */
@RunWith(RobolectricTestRunner.class)
public class ParkingVehicleManagerActivityTest {
    /**
     * Used both to name the answer file and to find the sent request.
     */
    private static final String API = "mtop.taobao.taojie.parking.getBindedCars";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // The model is an empty list, so the user has no bound car.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":[]}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void showsTheNoCarNoticeWhenNoCarIsBound() throws Exception {
        // The builder puts mall 7 into the intent; the screen reads it into mallId, which is
        // checked below.
        Intent intent = ParkingVehicleManagerActivity_.intent(RuntimeEnvironment.getApplication()).mallId(7L).get();
        ParkingVehicleManagerActivity_ activity =
                Robolectric.buildActivity(ParkingVehicleManagerActivity_.class, intent).setup().get();

        View notice = activity.findViewById(R.id.no_binded_car_layout);
        // Polls up to 500 rounds (about 5 s) until the notice becomes visible, since the answer
        // may land after setup.
        for (int i = 0; i < 500 && notice.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(View.GONE, ((ListView) activity.findViewById(R.id.car_numbers_lv)).getVisibility());
        // mallId is read directly from the generated screen to prove the builder's extra arrived.
        assertEquals(7L, activity.mallId);
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)));
    }

    @Test
    public void theAddDialogsConfirmBindsTheTypedPlate() {
        Intent intent = ParkingVehicleManagerActivity_.intent(RuntimeEnvironment.getApplication()).mallId(7L).get();
        ParkingVehicleManagerActivity_ activity =
                Robolectric.buildActivity(ParkingVehicleManagerActivity_.class, intent).setup().get();

        // The right button of the top bar opens the add dialog, which is then the latest dialog.
        activity.tBarBusiness.rView.getRightBtn().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.notice_input_car_number_editText)).setText("浙A12345");
        // Confirming must send manageCar and dismiss the dialog; one idle runs any work the click
        // posted.
        dialog.findViewById(R.id.notice_button_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // String.valueOf lets carNo match whether it was stored as a string or another type.
        assertTrue(Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.parking.manageCar".equals(r.apiName)
                && "浙A12345".equals(String.valueOf(r.params.get("carNo")))));
    }

    @Test
    public void aRecycledRowShowsNoPlateForACarWithoutNumber() {
        Intent intent = ParkingVehicleManagerActivity_.intent(RuntimeEnvironment.getApplication()).mallId(7L).get();
        ParkingVehicleManagerActivity_ activity =
                Robolectric.buildActivity(ParkingVehicleManagerActivity_.class, intent).setup().get();
        // Only the first car gets a plate; the second is left without one.
        BindedCarInfo first = new BindedCarInfo();
        first.carNo = "浙A12345";
        BindedCarInfo second = new BindedCarInfo();
        // Both cars get status 0, so the two rows differ only in the plate.
        first.status = second.status = 0;
        ParkingCarNumbersAdapter adapter = new ParkingCarNumbersAdapter(activity, Arrays.asList(first, second));
        ListView list = activity.findViewById(R.id.car_numbers_lv);

        // Row 0 is inflated fresh and then passed back as convertView for row 1, the way ListView
        // recycles rows. The reused row must then show an empty plate, not the first car's.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);

        assertEquals("", ((TextView) row.findViewById(R.id.car_number_tv)).getText().toString());
    }
}
