/*
 * Walks the coupon purchase screen through confirm, order creation and the Alipay cashier, using
 * canned answers and PayTask's test result status. The answer helper writes a SUCCESS answer per
 * API, the sent helper finds the first recorded request for an API, and waitFor pumps the main
 * looper until a condition holds. payThroughTheCashier chains these: both answers are written
 * before the activity is built, then it waits for the confirmed purchase type, presses pay and
 * runs the cashier. The tests then differ only in the status set beforehand.
 */
package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.CashierActivity;
import com.alipay.sdk.app.PayTask;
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

/**
 * The coupon purchase screen confirms the order of the coupon snapshot it was opened for; paying
 * creates the order and hands its sign to the Alipay cashier, whose answer decides what follows.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCouponActivityTest {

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
        // Resets the pay result status so a status set by one test cannot leak into the next.
        PayTask.setTestResultStatus(null);
    }

    /**
     * Every answer is written as version 1.0 with ret SUCCESS; data must already be JSON text.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(folder.getRoot(), api + "_1.0.json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the first matching request, or null when none was sent, which the tests use to
     * assert absence.
     */
    private static Mtop.SentRequest sent(String api) {
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (api.equals(r.apiName)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Polls up to 500 times at 10 ms, then idles once more so work posted by the final change
     * runs. It does not fail on timeout, leaving that to the caller's assertions.
     */
    private static void waitFor(BuyCouponActivity activity, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen, waits for the confirmed money order, presses pay and opens the cashier it asks for. */
    private BuyCouponActivity payThroughTheCashier() throws Exception {
        // purchaseType MONEY with moneyAmount 1500 and origPrice 2000; the wait below keys on
        // MONEY.
        answer("mtop.taobao.xlife.confirmRightsOrder", "{\"model\":{\"snapshotId\":4321,\"name\":\"Coffee voucher\",\"picUrl\":[],"
                + "\"extendsMap\":{\"purchaseType\":\"MONEY\",\"moneyAmount\":1500,\"origPrice\":2000}}}");
        // Order T77 is waiting for payment; its sign SIGN-77 is what must reach the cashier.
        answer("mtop.taobao.xlife.createRightsOrder", "{\"model\":{\"success\":true,"
                + "\"status\":\"WAIT_BUYER_PAY\",\"tradeNo\":\"T77\",\"sign\":\"SIGN-77\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCouponActivity.class)
                .putExtra("snapshotId", 4321L);
        final BuyCouponActivity activity = Robolectric.buildActivity(BuyCouponActivity.class, intent).setup().get();
        // purchaseType is read straight from the activity field, which the confirm answer fills
        // in.
        waitFor(activity, () -> "MONEY".equals(activity.purchaseType));

        activity.findViewById(R.id.buy_coupon_button).performClick();
        // peekNextStartedActivity leaves the intent in place so the next line can take it.
        waitFor(activity, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // The created order must name alipay as its pay channel.
        assertEquals("alipay", sent("mtop.taobao.xlife.createRightsOrder").params.get("payChannel"));
        assertEquals(CashierActivity.ACTION, pay.getAction());
        assertEquals("SIGN-77", pay.getStringExtra("order_info"));
        // The cashier intent must resolve through the package manager to a registered activity.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pay, 0) != null);

        // Building the cashier with the pay intent runs the payment; the tests steer its outcome
        // only through PayTask.setTestResultStatus.
        Robolectric.buildActivity(CashierActivity.class, pay).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theSnapshotIsConfirmedOnOpening() {
        // No answer file is written here; the confirm request must be recorded all the same.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCouponActivity.class)
                .putExtra("snapshotId", 4321L);
        Robolectric.buildActivity(BuyCouponActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Mtop.SentRequest confirm = sent("mtop.taobao.xlife.confirmRightsOrder");
        assertTrue(String.valueOf(Mtop.sent()), confirm != null);
        // The long extra 4321 must be sent as the string "4321".
        assertEquals("4321", confirm.params.get("snapshotId"));
    }

    @Test
    public void anUnpaidCashierLeavesTheOrderToBePaid() throws Exception {
        BuyCouponActivity activity = payThroughTheCashier();

        // The cashier recorded the sign it was handed as its latest order.
        assertEquals("SIGN-77", PayTask.getOrders().get(PayTask.getOrders().size() - 1));
        // With no status set, the purchase screen stays open, starts nothing else and never asks
        // for the rights.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(sent("mtop.taobao.xlife.queryRightsOrderAfterPaid"));
    }

    @Test
    public void aPaidOrderIsAskedForItsRights() throws Exception {
        // Status 9000, set before paying, turns this run into a paid one; tearDown clears it.
        PayTask.setTestResultStatus("9000");
        payThroughTheCashier();

        Mtop.SentRequest query = sent("mtop.taobao.xlife.queryRightsOrderAfterPaid");
        assertTrue(String.valueOf(Mtop.sent()), query != null);
        // The rights are asked for by the trade number T77 from the create answer.
        assertEquals("T77", query.params.get("tradeNo"));
    }
}
