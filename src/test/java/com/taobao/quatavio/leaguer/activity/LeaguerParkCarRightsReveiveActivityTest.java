/*
 * Drives LeaguerParkCarRightsReveiveActivity under Robolectric against canned mtop answers and
 * checks the tips request, the receipt submit and the notice that ends the page. Each test writes
 * JSON answers into a temporary folder. setUp hands that folder's path to Mtop through a system
 * property and clears Mtop's record of sent requests, so assertions see only this test's traffic.
 * The answers can be applied after setup returns, so waitFor alternates idling the main looper
 * with short sleeps until a view or dialog shows the awaited state.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry of LeaguerParkCarRightsReveiveActivity and the layouts
// leaguer_park_car_rights_receive_activity (top_bar as TopBar, text_part1, text_part2, picture,
// helper, scan_bar_code, input_code) and dialog_notice_tips (notice_title, image).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.business.datatype.ScanResultInfo;
import com.taobao.quatavio.leaguer.R;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Getting a parking coupon with a receipt: the mall's tips are shown; a scanned receipt code is
 * sent for the mall, and a granted coupon is told in a notice whose closing closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerParkCarRightsReveiveActivityTest {
    private static final String TIPS = "mtop.taobao.xlife.member.getParkingTicketAndScore";
    private static final String SUBMIT = "mtop.taobao.xlife.member.submitQRcode";

    /**
     * A fresh folder for each test, removed by JUnit afterwards, so answers from one test can't
     * leak into the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Must run before the activity is built, because the tips request goes out while the page
        // is being set up.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Clears the property so later test classes don't read from a deleted folder.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Writes the version 1.0 answer as <api>_1.0.json inside a SUCCESS envelope. The data text is
     * spliced in raw, so it must already be valid JSON; for example, "{}" gives a success with an
     * empty data object.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(folder.getRoot(), api + "_1.0.json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls for up to 500 rounds of idling plus a 10 ms sleep, about five seconds, and returns
     * quietly on timeout. A missed condition therefore fails in the next assertion, not here.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aScannedReceiptGrantsTheCouponAndCloses() throws Exception {
        // Both answers are written before the page starts, since the tips are requested during
        // setup.
        answer(TIPS, "{\"model\":{\"parkingTipPart1\":\"消费满100元\",\"parkingTipPart2\":\"送1小时停车券\"}}");
        answer(SUBMIT, "{\"model\":{\"getParkingCouponSuccess\":true,\"msg\":\"停车券已到账\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerParkCarRightsReveiveActivity.class)
                .putExtra("mall_id_key", 6L);
        ActivityController<LeaguerParkCarRightsReveiveActivity> controller =
                Robolectric.buildActivity(LeaguerParkCarRightsReveiveActivity.class, intent).setup();
        LeaguerParkCarRightsReveiveActivity activity = controller.get();
        TextView part1 = activity.findViewById(R.id.text_part1);
        // The first tips text filling in marks the tips answer as applied.
        waitFor(() -> part1.getText().length() > 0);
        assertEquals("消费满100元", part1.getText().toString());
        assertEquals("送1小时停车券", ((TextView) activity.findViewById(R.id.text_part2)).getText().toString());

        ScanResultInfo scanned = new ScanResultInfo();
        scanned.codeString = "R0001";
        // Hands a scan result back through onActivityResult with the scan_result extra holding the
        // ScanResultInfo whose codeString is expected in the submit request.
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("scan_result", scanned));
        // Waits until the latest dialog is the notice, recognised by having a notice_title view,
        // so an earlier dialog without it is not taken for the notice.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.notice_title) != null);

        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("停车券已到账", ((TextView) notice.findViewById(R.id.notice_title)).getText().toString());
        // String.valueOf lets mallId match whether the request holds the long 6 or the text "6".
        assertTrue(Mtop.sent().stream().anyMatch(r -> SUBMIT.equals(r.apiName)
                && "R0001".equals(r.params.get("qrcode")) && "6".equals(String.valueOf(r.params.get("mallId")))));
        // Checked before dismissing, so the later finish is shown to follow the notice closing.
        assertFalse(activity.isFinishing());
        notice.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** A mall with no tips to give answers without a model: the page stays open with no tips. */
    @Test
    public void tipsAnsweredWithoutAModelLeaveThePageOpen() throws Exception {
        answer(TIPS, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerParkCarRightsReveiveActivity.class)
                .putExtra("mall_id_key", 6L);
        LeaguerParkCarRightsReveiveActivity activity =
                Robolectric.buildActivity(LeaguerParkCarRightsReveiveActivity.class, intent).setup().get();
        // Waits for a dialog that has been shown and then hidden again, the sign that the tips
        // request has been handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        // About 200 ms more of idling, so any later callback that could finish the page or write
        // tips runs before the checks.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertFalse(activity.isFinishing());
        assertEquals("", ((TextView) activity.findViewById(R.id.text_part1)).getText().toString());
    }
}
