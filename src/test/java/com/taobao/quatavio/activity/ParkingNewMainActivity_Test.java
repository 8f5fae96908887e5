/*
 * Tests the parking home against canned answers for the charge detail, the payment and the car
 * binding. open() enters through ParkingMainActivity with mall 7, builds the activity that screen
 * starts, and waits until the detail request is sent and the notice is filled. sent() and await()
 * find recorded requests and pump the main looper. assertShown() checks both the text and that the
 * view is laid out. The payment test follows the started intent into the cashier and reads back
 * the signed order.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.CashierActivity;
import com.alipay.sdk.app.PayTask;
import com.taobao.quatavio.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

/**
 * The parking home, opened through the builder the mall page uses, hands the mall over to the
 * Weex parking page only from the remote minimum version; the config answers the caller's default
 * (10000.0.0), so the parking home stays in place and opens nothing. Opened through
 * ParkingMainActivity, it shows the charge detail of the mall, pays through the cashier and binds a
 * typed plate.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingNewMainActivity_Test {

    /**
     * Holds this test's answer files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Set before any screen is built, so every request below is answered from this folder.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // The fee text checked later is topNotice itself; actualFee is not asserted anywhere.
        answer("getParkingChargeDetail", "{\"carParkingState\":1,\"actualFee\":2400,\"carItemList\":[{\"carNo\":\"ZA12345\"}],"
                + "\"noticeVO\":{\"topNotice\":\"应付 24 元\",\"subNotice\":\"已优惠 6 元\"},\"slotRuleNoticeVO\":{\"topNotice\":\"空余车位 128 个\"}}");
        // A non-free order with signStr sign-P1, which the payment test expects as the last order
        // the cashier records.
        answer("pay4Parking", "{\"free\":false,\"orderId\":9,\"signStr\":\"sign-P1\"}");
        // Answers the bind request with success and an empty model.
        answer("manageCar", "{}");
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void staysInPlaceWhileTheConfigAnswersTheDefaultMinimumVersion() {
        // The same builder the mall page uses: mall 42 together with its map mall id.
        Intent intent = ParkingNewMainActivity_.intent(RuntimeEnvironment.getApplication()).mallId(42L).gdMallId("B0FFG").get();
        ParkingNewMainActivity_ parking = Robolectric.buildActivity(ParkingNewMainActivity_.class, intent).setup().get();

        assertFalse(parking.isFinishing());
        // A null next intent shows that nothing was launched during create, start and resume.
        assertNull(shadowOf(parking).getNextStartedActivity());
    }

    @Test
    public void showsTheFeeThePlateAndTheFreeSpacesOfTheMall() throws Exception {
        Activity parking = open();

        // Mall 7 from the entry intent must reach the detail request; String.valueOf accepts the
        // value whether it was stored as a number or a string.
        assertEquals("7", String.valueOf(sent("getParkingChargeDetail").params.get("mallId")));
        assertShown(parking, R.id.top_notice_tv, "应付 24 元");
        assertShown(parking, R.id.sub_notice_tv, "已优惠 6 元");
        assertShown(parking, R.id.total_empty_slots_tv, "空余车位 128 个");
        assertShown(parking, R.id.car_info_tv, "ZA12345");
    }

    @Test
    public void payingOpensTheCashierAndAddingSendsTheTypedPlate() throws Exception {
        Activity parking = open();

        // The click must both send pay4Parking and start the payment screen, and await waits for
        // both because either may come later.
        parking.findViewById(R.id.payment_button).performClick();
        await(() -> sent("pay4Parking") != null && shadowOf(parking).peekNextStartedActivity() != null);
        Intent pay = shadowOf(parking).getNextStartedActivity();
        // resolveActivity maps the started intent to a component through the manifest, so the
        // check holds whether the intent names the class or only an action.
        assertEquals(CashierActivity.class.getName(),
                parking.getPackageManager().resolveActivity(pay, 0).activityInfo.name);
        // Building the cashier with that intent records its order string, so the last recorded
        // order must be the signStr from the answer.
        Robolectric.buildActivity(CashierActivity.class, pay).setup();
        assertEquals("sign-P1", PayTask.getOrders().get(PayTask.getOrders().size() - 1));

        parking.findViewById(R.id.add_car_icon).performClick();
        // The add icon shows the plate dialog, which is then the latest dialog.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.notice_input_car_number_editText)).setText("B67890");
        // notice_button_2 confirms the dialog; manageCar must then carry the typed plate B67890 as
        // carNo.
        dialog.findViewById(R.id.notice_button_2).performClick();
        await(() -> sent("manageCar") != null);
        assertEquals("B67890", sent("manageCar").params.get("carNo"));
    }

    /**
     * The entry screen starts the parking home, and its started intent is built into the real
     * screen. The wait covers the request, the visible main page and the filled notice, so each
     * test reads the settled page.
     */
    private Activity open() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ParkingMainActivity.class)
                .putExtra(ParkingMainActivity.MALL_ID_KEY, 7L);
        Activity entry = Robolectric.buildActivity(ParkingMainActivity.class, start).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        Activity parking = Robolectric.buildActivity(ParkingNewMainActivity_.class, next).setup().get();
        await(() -> sent("getParkingChargeDetail") != null
                && parking.findViewById(R.id.main_page).getVisibility() == View.VISIBLE
                && ((TextView) parking.findViewById(R.id.top_notice_tv)).length() > 0);
        return parking;
    }

    /**
     * isShown needs every ancestor to be visible, and getHeight > 0 needs a layout pass, so text
     * set on a hidden or unmeasured view fails this check.
     */
    private static void assertShown(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertTrue(text, view.isShown() && view.getHeight() > 0);
    }

    private void answer(String api, String model) throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.parking." + api + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":" + model + "}}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the last request whose name ends with the short API name, or null if none was sent;
     * when an API was called more than once, the latest call wins.
     */
    private static Mtop.SentRequest sent(String api) {
        Mtop.SentRequest found = null;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (r.apiName.endsWith(api)) {
                found = r;
            }
        }
        return found;
    }

    /**
     * Polls up to 300 rounds (about 3 s) of a main-looper idle and a 10 ms sleep. It then idles
     * once more and asserts, so a condition that is still false fails the test.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
