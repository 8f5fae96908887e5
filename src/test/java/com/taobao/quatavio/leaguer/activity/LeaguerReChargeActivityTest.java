/*
 * Runs LeaguerReChargeActivity_ under Robolectric with a canned top-up info answer, written in
 * setUp into a temporary folder that Mtop finds through a system property. The first test checks
 * the starting amount and the quick amounts built from that answer. It also checks that the
 * request carried the card number taken from the intent. The second test adds a topUp answer with
 * nothing to pay, presses confirm and checks that the progress dialog is closed. Waiting means
 * idling the main looper with 10 ms sleeps until the quick-amount row turns visible, the sign that
 * the info answer has been applied.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entry for LeaguerReChargeActivity_ and the layouts activity_leaguer_recharge
// (top_bar, content, blank, confirm), view_leaguer_recharge_header (subtract_button, tv_value,
// add_button, lt_fast_price, insideGridView) and item_recharge_tag (tv_text).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.utils.UIHelper;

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

/**
 * The card top-up screen ({@code LeaguerReChargeActivity}) starts at 500 yuan, asks the server for the card's top-up tiers and shows
 * the quick amounts it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerReChargeActivityTest {
    /**
     * Its answer file name ends in _1.0, matching the version in the envelope.
     */
    private static final String API = "mtop.taobao.xlife.cardinstance.topupinfo.get";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // Written in setUp because every test's page sends this request while being set up.
        // fastPrice holds two entries, which become the two cells of the quick-amount grid.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"model\":{\"cardNo\":\"8800123\",\"mallId\":7,"
                        + "\"fastPrice\":[10000,50000],\"rightsList\":[]}}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void startsAtFiveHundredAndShowsTheAnsweredQuickAmounts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerReChargeActivity_.class);
        // The card number is sent with the request and is later matched against cardNo in
        // Mtop.sent().
        intent.putExtra(LeaguerReChargeActivity_.CARD_NO_EXTRA, "8800123");
        LeaguerReChargeActivity_ activity = Robolectric.buildActivity(LeaguerReChargeActivity_.class, intent).setup().get();

        View quickAmounts = activity.findViewById(R.id.lt_fast_price);
        // Up to 500 rounds, about five seconds; on timeout the VISIBLE assertion below fails.
        for (int i = 0; i < 500 && quickAmounts.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Checked after the answer is applied, so the answer is shown to leave the starting amount
        // at 500元.
        assertEquals("500元", ((TextView) activity.findViewById(R.id.tv_value)).getText().toString());
        assertEquals(View.VISIBLE, quickAmounts.getVisibility());
        assertEquals(2, ((GridView) activity.findViewById(R.id.insideGridView)).getAdapter().getCount());
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName) && "8800123".equals(r.params.get("cardNo"))));
    }

    /** A top-up answered with no payment to make (no sign, card not ready) ends the waiting. */
    @Test
    public void aTopUpWithNothingToPayEndsTheWaiting() throws Exception {
        // The topUp answer is version 2.0, so its file ends in _2.0. It carries a trade number and
        // cardState but no sign for a payment.
        Files.write(new File(folder.getRoot(), "mtop.taobao.xlife.cardinstance.topUp_2.0.json").toPath(),
                ("{\"api\":\"mtop.taobao.xlife.cardinstance.topUp\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"model\":{\"tradeNo\":\"T1\",\"cardState\":40}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaguerReChargeActivity_.class);
        intent.putExtra(LeaguerReChargeActivity_.CARD_NO_EXTRA, "8800123");
        LeaguerReChargeActivity_ activity = Robolectric.buildActivity(LeaguerReChargeActivity_.class, intent).setup().get();
        View quickAmounts = activity.findViewById(R.id.lt_fast_price);
        for (int i = 0; i < 500 && quickAmounts.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Confirm with the starting amount sends the topUp request.
        activity.findViewById(R.id.confirm).performClick();
        // First waits until the topUp request shows up in Mtop.sent(), then idles 50 more rounds,
        // about half a second, so its answer is handled.
        for (int i = 0; i < 500 && Mtop.sent().stream().noneMatch(r -> "mtop.taobao.xlife.cardinstance.topUp".equals(r.apiName)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The latest dialog must be the page's progress dialog; it being hidden shows the waiting
        // ended without a payment step.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UIHelper.APGenericProgressDialog);
        assertFalse(progress.isShowing());
    }
}
