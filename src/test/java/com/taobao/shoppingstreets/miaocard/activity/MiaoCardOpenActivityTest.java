/*
 * Tests buying a card. The open screen requests the template's sign-up terms. Its confirm button,
 * gated by an agreement toggle, requests signing and top-up, then starts the cashier with the sign
 * from the answer. Completing payment through the cashier leads to the order query. The screen
 * then posts a CardPaySucessEvent on the default EventBus, which this test collects by registering
 * itself. Answers for all three APIs come from files in a per-test folder, and PayTask's test
 * result status is set and reset around the payment test.
 */
package com.taobao.shoppingstreets.miaocard.activity;

// Needs the manifest entry of MiaoCardOpenActivity and the layout activity_miaocard_open
// (miaocard_open_topbar as TopBar, miaocard_brand, miaocard_price, rigths_selected_layout,
// rights_selected_icon, agreement_detail_layout, miaocard_confirm_money).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.CashierActivity;
import com.alipay.sdk.app.PayTask;
import com.taobao.quatavio.eventbus.CardPaySucessEvent;
import com.taobao.shoppingstreets.leaguer.R;

import de.greenrobot.event.EventBus;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Buying a card: the template's sign-up terms are asked and shown; with the agreement ticked the
 * confirm button signs and tops up the answered card for its amount and opens the cashier with
 * the answered sign; unticked, it does nothing. Once paid, the order query that finds the card
 * complete announces the paid card.
 */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardOpenActivityTest {
    /**
     * Terms query, made when the screen starts.
     */
    private static final String BEFORE_SIGN = "mtop.taobao.xlife.cardinstance.beforeSign";
    /**
     * Sign-and-top-up request, made by the confirm button.
     */
    private static final String SIGN = "mtop.taobao.xlife.cardinstance.signAndTopUp";
    /**
     * Order query after payment, which the second test checks for the trade number from the sign
     * answer.
     */
    private static final String QUERY = "mtop.taobao.xlife.cardinstance.queryOrderAfterPaid";

    /**
     * Collects events through onEvent while this test instance is registered. Only the payment
     * test registers it.
     */
    private final List<CardPaySucessEvent> paid = new ArrayList<>();

    /**
     * A public onEvent taking the event type is the subscriber method that the de.greenrobot
     * EventBus finds by name.
     */
    public void onEvent(CardPaySucessEvent event) {
        paid.add(event);
    }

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
        // Resets PayTask's result status and unregisters the test, so neither carries over into
        // later tests.
        PayTask.setTestResultStatus(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * True when a sign request carried templateId 31 from the intent, cardNo 8800123 from the
     * terms answer, and amount 50000 from templateAmount. String.valueOf lets numeric params
     * compare as text.
     */
    private static boolean signed() {
        return Mtop.sent().stream().anyMatch(r -> SIGN.equals(r.apiName)
                && "31".equals(String.valueOf(r.params.get("templateId")))
                && "8800123".equals(r.params.get("cardNo"))
                && "50000".equals(String.valueOf(r.params.get("amount"))));
    }

    @Test
    public void theConfirmButtonSignsOnlyWithTheAgreement() throws Exception {
        // The terms answer supplies the card number and a templateAmount of 50000.
        Files.write(new File(folder.getRoot(), BEFORE_SIGN + "_1.0.json").toPath(),
                ("{\"api\":\"" + BEFORE_SIGN + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"cardNo\":\"8800123\",\"templateAmount\":50000}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardOpenActivity.class)
                .putExtra(MiaoCardOpenActivity.TEMPLATE_ID, 31L)
                .putExtra(MiaoCardOpenActivity.TEMPLATE_TEXT, "银泰喵卡500元档");
        MiaoCardOpenActivity activity = Robolectric.buildActivity(MiaoCardOpenActivity.class, intent).setup().get();
        TextView brand = activity.findViewById(R.id.miaocard_brand);
        // Waits up to about five seconds for the brand text, which appears once the terms answer
        // is shown.
        for (int i = 0; i < 500 && brand.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("银泰喵卡500元档", brand.getText().toString());
        // Only the leading 500 is checked, for a templateAmount of 50000.
        assertTrue(((TextView) activity.findViewById(R.id.miaocard_price)).getText().toString().startsWith("500"));
        assertTrue(Mtop.sent().stream().anyMatch(r -> BEFORE_SIGN.equals(r.apiName)
                && "31".equals(String.valueOf(r.params.get("templateId")))));

        // The agreement starts ticked, as the second test shows by confirming without touching it.
        // This first tap therefore unticks it, and the confirm must send nothing.
        activity.findViewById(R.id.rigths_selected_layout).performClick();
        activity.findViewById(R.id.miaocard_confirm_money).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No sign answer exists yet, so this check rests on the sent log alone.
        assertFalse(signed());

        // Written only now, before the next tap ticks the agreement again.
        Files.write(new File(folder.getRoot(), SIGN + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"cardNo\":\"8800123\",\"sign\":\"sign-M1\",\"cardState\":20}}}")
                        .getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.rigths_selected_layout).performClick();
        activity.findViewById(R.id.miaocard_confirm_money).performClick();
        Intent pay = null;
        // getNextStartedActivity hands out each started intent once, so it is polled every round
        // until the cashier's intent appears.
        for (int i = 0; i < 500 && pay == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            pay = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(signed());
        // The answered sign, sign-M1, reaches the cashier as order_info.
        assertEquals("sign-M1", pay.getStringExtra("order_info"));
        // Resolving through the package manager checks where the intent actually lands, not just
        // how it was built.
        assertEquals(CashierActivity.class.getName(), activity.getPackageManager().resolveActivity(pay, 0).activityInfo.name);
    }

    @Test
    public void aCompletedPaymentAnnouncesThePaidCardsNumber() throws Exception {
        Files.write(new File(folder.getRoot(), BEFORE_SIGN + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"cardNo\":\"8800123\",\"templateAmount\":50000}}}")
                        .getBytes(StandardCharsets.UTF_8));
        // The sign answer adds tradeNo T31 and mallId 6. The order query is then checked for T31.
        Files.write(new File(folder.getRoot(), SIGN + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"cardNo\":\"8800123\",\"tradeNo\":\"T31\","
                        + "\"sign\":\"sign-M1\",\"cardState\":20,\"mallId\":6}}}").getBytes(StandardCharsets.UTF_8));
        // The order query reports the trade as succeeded and the card in state 50.
        Files.write(new File(folder.getRoot(), QUERY + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"tradeStatus\":\"TRADE_SUCCESS\",\"cardState\":50}}}")
                        .getBytes(StandardCharsets.UTF_8));
        // Registered before the screen starts, so no event can be missed.
        EventBus.getDefault().register(this);
        // Fixes the status PayTask reports for this test. tearDown resets it.
        PayTask.setTestResultStatus("9000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardOpenActivity.class)
                .putExtra(MiaoCardOpenActivity.TEMPLATE_ID, 31L)
                .putExtra(MiaoCardOpenActivity.TEMPLATE_TEXT, "银泰喵卡500元档");
        MiaoCardOpenActivity activity = Robolectric.buildActivity(MiaoCardOpenActivity.class, intent).setup().get();
        TextView brand = activity.findViewById(R.id.miaocard_brand);
        for (int i = 0; i < 500 && brand.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Confirm is tapped with the agreement still in its starting, ticked state.
        activity.findViewById(R.id.miaocard_confirm_money).performClick();
        Intent pay = null;
        for (int i = 0; i < 500 && pay == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            pay = shadowOf(activity).getNextStartedActivity();
        }
        // Running the cashier from the captured intent completes the payment with the status set
        // above.
        Robolectric.buildActivity(CashierActivity.class, pay).setup();
        // Waits up to about five seconds for the paid-card event.
        for (int i = 0; i < 500 && paid.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(Mtop.sent().stream().anyMatch(r -> QUERY.equals(r.apiName) && "T31".equals(r.params.get("tradeNo"))));
        // Exactly one event: the paid card 8800123 on template 31.
        assertEquals(1, paid.size());
        assertEquals("8800123", paid.get(0).cardNo);
        assertEquals(31L, paid.get(0).templateId);
    }
}
