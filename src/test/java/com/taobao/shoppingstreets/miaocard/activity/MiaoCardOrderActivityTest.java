/*
 * Drives the card order screen under Robolectric against canned Mtop answers, written as JSON
 * envelopes into a per-test folder and named after API and version. Each test writes the answers
 * it needs and builds the activity with or without a card number. Because answers can land after
 * setup() returns, each test then alternates main-looper idling with short sleeps until the
 * expected view state shows. It then reads the views and Mtop's record of sent requests. setUp and
 * tearDown point Mtop at the folder and empty that record, so no test sees another test's
 * requests.
 */
package com.taobao.shoppingstreets.miaocard.activity;

// Needs the manifest entry of MiaoCardOrderActivity and the layout activity_miaocard_order
// (miaocard_consume_topbar, miaocard_remainder, miaocard_topup_button, miaocard_profit,
// miaocard_profit_parent, pull_refresh_list, abnormal_note, list_empty).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.leaguer.activity.LeaguerReturnActivity_;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.leaguer.R;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A card's spending: the card's balance and last profit are shown in yuan, and the first page of
 * ten orders of that card is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardOrderActivityTest {
    /**
     * Each name is both the prefix of its answer file and the apiName matched in Mtop.sent().
     */
    private static final String BALANCE = "mtop.taobao.xlife.cardinstance.getBalance";
    private static final String DETAIL = "mtop.taobao.xlife.cardinstance.getBalanceDetail";
    private static final String CHECK = "mtop.taobao.xlife.card.checktradestatusbeforecardrefund";

    /**
     * Every test gets a fresh, empty folder. An API with no file written gets no answer, and that
     * is how the failure cases are set up.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // This must be set before any activity is built, since the screen sends its requests
        // during setup().
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Without clearing, the anyMatch checks and the collected page numbers would also count
        // requests from earlier tests.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Cleared so that later test classes do not read a folder that TemporaryFolder has already
        // deleted.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Shortcut for a successful answer. ret is always "SUCCESS::ok".
     */
    private void answer(String api, String data) throws Exception {
        answer(api, "SUCCESS::ok", data);
    }

    /**
     * data is spliced in raw, so it must already be valid JSON. Writing the same api again
     * overwrites its file, which is how a test swaps an answer mid-run. A ret such as "10058::…"
     * puts a code before the double colon and a message after it.
     */
    private void answer(String api, String ret, String data) throws Exception {
        Files.write(new File(folder.getRoot(), api + "_1.0.json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"" + ret + "\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * With null the card-number extra is left out entirely, which is not the same as passing an
     * empty number. setup() runs the lifecycle through resume and makes the activity visible.
     */
    private MiaoCardOrderActivity open(String cardNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardOrderActivity.class);
        if (cardNo != null) {
            intent.putExtra(MiaoCardOrderActivity.MIAOCARD_NO, cardNo);
        }
        return Robolectric.buildActivity(MiaoCardOrderActivity.class, intent).setup().get();
    }

    @Test
    public void theBalanceAndTheFirstOrdersAreShown() throws Exception {
        answer(BALANCE, "{\"success\":true,\"model\":{\"balance\":\"12.50\",\"lastProfit\":\"0.01\"}}");
        answer(DETAIL, "{\"success\":true,\"model\":{\"records\":[{\"tradeNo\":\"T1\"},{\"tradeNo\":\"T2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardOrderActivity.class)
                .putExtra(MiaoCardOrderActivity.MIAOCARD_NO, "8800123");
        MiaoCardOrderActivity activity = Robolectric.buildActivity(MiaoCardOrderActivity.class, intent).setup().get();
        TextView remainder = activity.findViewById(R.id.miaocard_remainder);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Polls at most 500 times with 10 ms sleeps, so roughly five seconds. The loop ends only
        // once both answers have applied (rows in the adapter and text in the remainder); either
        // one alone keeps it going.
        for (int i = 0; i < 500 && (list.getAdapter().getCount() == 0 || remainder.getText().length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The answer's "12.50" is shown unchanged with 元 appended. The profit follows the same
        // rule, "0.01" becoming "0.01元".
        assertEquals("12.50元", remainder.getText().toString());
        assertEquals("0.01元", ((TextView) activity.findViewById(R.id.miaocard_profit)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // One more idle so the list lays out its rows. getChildCount counts laid-out rows only,
        // not adapter items.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        // The second row must be visible with a non-zero height, so rows are not collapsed to
        // nothing.
        assertTrue(list.getChildAt(1).isShown() && list.getChildAt(1).getHeight() > 0);
        // The first page goes out as pageNo 1 with pageSize 10 for this card. String.valueOf lets
        // a param match whether it was stored as a number or a string.
        assertTrue(Mtop.sent().stream().anyMatch(r -> DETAIL.equals(r.apiName)
                && "8800123".equals(r.params.get("cardNo"))
                && "1".equals(String.valueOf(r.params.get("pageNo")))
                && "10".equals(String.valueOf(r.params.get("pageSize")))));
    }

    @Test
    public void aCardOpenedWithoutItsNumberStillShows() {
        // No answers are written, so every request fails. The screen must still stay open and show
        // its top-up button.
        MiaoCardOrderActivity activity = open(null);

        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.miaocard_topup_button).isShown());
    }

    @Test
    public void aMonthAfterARowWithoutOneOpensItsOwnHeader() throws Exception {
        // Only the second record carries a month. The check is that a month appearing after a
        // month-less row gets its own header on that row.
        answer(DETAIL, "{\"success\":true,\"model\":{\"records\":[{\"tradeNo\":\"T1\",\"title\":\"充值\"},"
                + "{\"tradeNo\":\"T2\",\"title\":\"消费\",\"month\":\"2024年5月\"}]}}");
        ListView list = ((PullToRefreshListView) open("8800123").findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits until both rows are laid out, because the later lookups read children 0 and 1
        // directly.
        for (int i = 0; i < 500 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, list.getChildCount());
        assertEquals("充值", ((TextView) list.getChildAt(0).findViewById(R.id.miaocard_order_title)).getText().toString());
        assertTrue(list.getChildAt(1).findViewById(R.id.miaocard_order_month).isShown());
        assertEquals("2024年5月", ((TextView) list.getChildAt(1).findViewById(R.id.miaocard_order_month)).getText().toString());
    }

    /**
     * Recovery after a failed next page: the retry has to ask for the same page number again, not
     * the one after it.
     */
    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        answer(BALANCE, "{\"success\":true,\"model\":{\"balance\":\"12.50\"}}");
        // Balance and status check are answered here. That leaves the detail page, once its file
        // is deleted, as the one request meeting a network error.
        answer(CHECK, "{}");
        answer(DETAIL, "{\"success\":true,\"model\":{\"records\":[{\"tradeNo\":\"T1\"},{\"tradeNo\":\"T2\"}]}}");
        MiaoCardOrderActivity activity = open("8800123");
        PullToRefreshListView pull = activity.findViewById(R.id.pull_refresh_list);
        // Waits for the first page before pulling, so that the pull asks for page 2.
        for (int i = 0; i < 500 && pull.getRefreshableView().getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The next page meets a network error.
        Files.delete(new File(folder.getRoot(), DETAIL + "_1.0.json").toPath());
        pullUp(pull);
        // The text the screen is expected to toast when the load-more fails.
        String offline = activity.getString(R.string.network_unvailable);
        for (int i = 0; i < 500 && !offline.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The screen ends the pull's refreshing state after a second, and the list slides back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Steps the clock 20 ms at a time until the pull is no longer refreshing and is scrolled
        // back to zero. The second pull is made only from rest.
        for (int i = 0; i < 500 && (pull.isRefreshing() || pull.getScrollY() != 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        pullUp(pull);

        // Collects the pageNo of every detail request, in the order they were sent.
        List<String> pages = Mtop.sent().stream().filter(r -> DETAIL.equals(r.apiName))
                .map(r -> String.valueOf(r.params.get("pageNo"))).collect(Collectors.toList());
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        // Expected order: page 1 from the first load, page 2 that failed, then page 2 again. A "3"
        // here would mean the failed page had been counted as loaded.
        assertEquals(Arrays.asList("1", "2", "2"), pages);
    }

    /** A finger drags the list up past its end and lets go. */
    private static void pullUp(PullToRefreshListView pull) {
        // Every event shares down time t. Each event's own time is 10 ms later per step, ending
        // with the up at t+410.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the centre of the pull view.
        float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 40 moves of 10 px each with y decreasing, so the finger travels 400 px upward.
        for (int step = 1; step <= 40; step++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 10, 0));
        }
        // Lifts the finger at the final point, 400 px above the start.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void refundOpensOnceALaterCheckFindsNoUnfinishedTrade() throws Exception {
        // The first status check answers with an error code in ret, marking an unfinished trade,
        // so refund starts out blocked.
        answer(CHECK, "10058::有未完成的交易", "{}");
        ActivityController<MiaoCardOrderActivity> controller = Robolectric.buildActivity(MiaoCardOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiaoCardOrderActivity.class)
                        .putExtra(MiaoCardOrderActivity.MIAOCARD_NO, "8800123")).setup();
        // The loading dialog closes when the first status check answers: refund is blocked now.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Swaps in a clean answer before the screen checks again.
        answer(CHECK, "{}");
        // pause().resume() runs onResume once more. The test passes only if that later check comes
        // from the resume.
        controller.pause().resume();
        MiaoCardOrderActivity activity = controller.get();
        // Refund is tapped until it opens; the notice shows instead while the mark stands.
        Intent started = null;
        // Each pass idles, taps the top bar's right icon, taps btn_return in the latest popup
        // window, and then looks for a started activity. Taps while the block still stands start
        // nothing, so the loop ends at the first pass that opens refund.
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            ((TopBar) activity.findViewById(R.id.miaocard_consume_topbar)).getIvRightParent().performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.btn_return).performClick();
            started = shadowOf(activity).getNextStartedActivity();
        }

        // The null guard makes a failure report null as the class name instead of throwing.
        assertEquals(LeaguerReturnActivity_.class.getName(), started == null ? null : started.getComponent().getClassName());
    }
}
