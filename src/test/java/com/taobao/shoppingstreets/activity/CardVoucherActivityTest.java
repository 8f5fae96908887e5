/*
 * Runs CardVoucherActivity under Robolectric against canned Mtop answers and checks what the
 * wallet answer does to the screen and to the requests that follow. Each test writes the wallet
 * answer into a temporary folder and builds the activity. It then polls the main looper until the
 * in-time rights request appears among the sent requests, which marks the wallet load as handled.
 * The first test reads the three counters, the red-packet address and the rights type. The second
 * triggers a load-more by reflection and checks that the list keeps its size.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of CardVoucherActivity and the layout activity_card_voucher
// (quan_item_count, hongba_item_count, ting_item_count, coupon_icon_ll, red_packets_ll, parket_ll,
// topbar, card_voucher_list).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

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

import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The card wallet: the answered wallet fills the three counters, and only then the in-time
 * rights expiring within seven days (type 0) are asked.
 */
@RunWith(RobolectricTestRunner.class)
public class CardVoucherActivityTest {
    /**
     * Wallet answer files are named after this key plus "_1.0.json", and sent requests are matched
     * against both keys by apiName.
     */
    private static final String WALLET = "mtop.taobao.xlife.wallet.show";
    private static final String RIGHTS = "mtop.taobao.xlife.getouterintimerights";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Points Mtop at this test's own folder, so answer files from one test cannot leak into
        // another.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Sent requests are kept across tests, so they are cleared here; otherwise the rights
        // counts and lookups would see earlier tests' requests.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theWalletFillsTheCountersThenTheRightsAreAsked() throws Exception {
        Files.write(new File(folder.getRoot(), WALLET + "_1.0.json").toPath(),
                ("{\"api\":\"" + WALLET + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"mjCouponCount\":3,\"alipayCouponCount\":2,\"parkingCouponCount\":1,"
                        + "\"alipayCouponAddress\":\"https://example.com/red\",\"recentExpireCouponList\":[]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        CardVoucherActivity activity = Robolectric.buildActivity(CardVoucherActivity.class).setup().get();
        TextView quan = activity.findViewById(R.id.quan_item_count);
        // idle() only runs what is already queued on the main looper, so each round also sleeps to
        // let later posts arrive; after 500 rounds the loop gives up and the asserts report what
        // was reached.
        for (int i = 0; i < 500 && !Mtop.sent().stream().anyMatch(r -> RIGHTS.equals(r.apiName)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The counters carry a leading space, so the wallet's 3, 2 and 1 read as " 3", " 2" and "
        // 1".
        assertEquals(" 3", quan.getText().toString());
        assertEquals(" 2", ((TextView) activity.findViewById(R.id.hongba_item_count)).getText().toString());
        assertEquals(" 1", ((TextView) activity.findViewById(R.id.ting_item_count)).getText().toString());
        assertEquals("https://example.com/red", activity.redPacketsURL);
        assertTrue(Mtop.sent().stream().anyMatch(r -> RIGHTS.equals(r.apiName)
                && "0".equals(String.valueOf(r.params.get("type")))));
    }

    /**
     * Counts the rights requests sent so far; each wallet load that completes adds one, so a count
     * of 2 marks the second load.
     */
    private static long rightsAsked() {
        return Mtop.sent().stream().filter(r -> RIGHTS.equals(r.apiName)).count();
    }

    /** Loading more asks the same unpaged wallet again; its coupon replaces the shown rows instead of doubling them. */
    @Test
    public void loadingMoreShowsEachCouponOnce() throws Exception {
        Files.write(new File(folder.getRoot(), WALLET + "_1.0.json").toPath(),
                ("{\"api\":\"" + WALLET + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"mjCouponCount\":1,\"alipayCouponCount\":0,\"parkingCouponCount\":0,"
                        + "\"recentExpireCouponList\":[{\"instanceId\":7,\"title\":\"满100减10\",\"expireDate\":\"2026-12-31\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        CardVoucherActivity activity = Robolectric.buildActivity(CardVoucherActivity.class).setup().get();
        for (int i = 0; i < 500 && rightsAsked() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The count after the first load is the baseline that the load-more result must match.
        assertEquals(2, activity.itemDetails.size());

        // loadMore is not public on PullToRefreshBase, so it is reached by reflection to run the
        // same path as scrolling to the end.
        Method loadMore = PullToRefreshBase.class.getDeclaredMethod("loadMore");
        loadMore.setAccessible(true);
        loadMore.invoke(activity.pullToRefreshListView);
        for (int i = 0; i < 500 && rightsAsked() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle lets the second answer reach the list after its rights request has been
        // sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, rightsAsked());
        // An unchanged size of 2 shows that the reload replaced the rows rather than appending the
        // same coupon again.
        assertEquals(2, activity.itemDetails.size());
    }
}
