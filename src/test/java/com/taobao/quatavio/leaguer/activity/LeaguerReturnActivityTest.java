/*
 * Runs LeaguerReturnActivity_ under Robolectric against a canned getRefundInfo answer and checks
 * how the page reacts to its model. setUp runs the app's mtop init task, then points Mtop at the
 * temporary answers folder and clears the sent log. Each test writes at most one answer and opens
 * the page for card 8800123 in mall 42 through the generated intent builder. It then polls the
 * main looper until a view or a started activity shows the outcome. The cases are a clearing fee,
 * a card in status 60, and no answer at all.
 */
package com.taobao.quatavio.leaguer.activity;

// Needs the manifest entries of LeaguerReturnActivity_ and LeaguerReturnMoneyActivity_ and the
// layout layout_activity_leaguer_return (top_bar, lt_content, v_error, lt_pay, btn_pay, btn_return,
// lt_reason_choose, lt_return_introduce, tv_count, tv_reason, tv_remain_count, tv_return_hint).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;
import com.taobao.shoppingstreets.leaguer.R;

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
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The card refund screen ({@code LeaguerReturnActivity}) loads the refund detail of its card: a clearing fee shows the pay path
 * instead of the direct return, a card already in status 60 goes straight on to the balance
 * transfer, and an unanswered request shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaguerReturnActivityTest {
    private static final String API = "mtop.taobao.xlife.card.getRefundInfo";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // QueryUtils sends through the handlers that the app's mtop init task sets up.
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Wraps the given model in a SUCCESS envelope under data.model; the model text is spliced in
     * raw and must be valid JSON.
     */
    private void answer(String model) throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":" + model + "}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Extras go through the generated builder, so they use the keys the activity reads. The card
     * number reappears in the request and in the next intent.
     */
    private static LeaguerReturnActivity_ open() {
        Intent intent = LeaguerReturnActivity_.intent(RuntimeEnvironment.getApplication())
                .cardNo("8800123").mallId(42L).get();
        return Robolectric.buildActivity(LeaguerReturnActivity_.class, intent).setup().get();
    }

    /**
     * Up to 500 rounds of idling and 10 ms sleep, about five seconds; it gives up without failing
     * and leaves that to the assertions.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aClearingFeeShowsThePayPath() throws Exception {
        // totalClearFee 250 and balance 1000 are expected on screen as 2.5 and 10.0, that is, each
        // divided by 100.
        answer("{\"cardStatus\":\"20\",\"totalClearFee\":250,\"balance\":1000,"
                + "\"refundReason\":[\"不常来这家商场\"],\"refundInstructionsUrl\":\"\"}");
        LeaguerReturnActivity_ activity = open();
        waitUntil(() -> activity.findViewById(R.id.lt_content).getVisibility() == View.VISIBLE);

        assertEquals("申请退款", ((TopBar) activity.findViewById(R.id.top_bar)).getTvTitle().getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_content).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_pay).getVisibility());
        // With a fee due, the direct return button is hidden and the pay block is shown instead.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_return).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lt_return_introduce).getVisibility());
        String fee = ((TextView) activity.findViewById(R.id.tv_remain_count)).getText().toString();
        assertTrue(fee, fee.contains("2.5"));
        String balance = ((TextView) activity.findViewById(R.id.tv_count)).getText().toString();
        assertTrue(balance, balance.contains("10.0"));
        // The last sent request is the refund info query and must carry the intent's card number.
        assertEquals("8800123", Mtop.sent().get(Mtop.sent().size() - 1).params.get("cardNo"));
    }

    @Test
    public void aCardInStatus60GoesOnToTheBalanceTransfer() throws Exception {
        answer("{\"cardStatus\":\"60\",\"totalClearFee\":0,\"balance\":1234}");
        LeaguerReturnActivity_ activity = open();
        // peek leaves the started intent queued, so getNextStartedActivityForResult below can
        // still take it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LeaguerReturnMoneyActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("8800123", next.getStringExtra("cardNo"));
        // The balance of 1234 is passed on unchanged as a float, unlike the fee test's on-screen
        // amounts, which were divided by 100.
        assertEquals(1234f, next.getFloatExtra("value", 0f), 0.001f);
    }

    @Test
    public void anUnansweredRequestShowsTheErrorView() throws Exception {
        // No answer file is written, so the refund info request stays unanswered.
        LeaguerReturnActivity_ activity = open();
        waitUntil(() -> activity.findViewById(R.id.v_error).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lt_content).getVisibility());
    }
}
