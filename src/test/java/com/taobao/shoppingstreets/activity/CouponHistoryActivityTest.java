package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of CouponHistoryActivity and the layout activity_coupon_history
// (topbar, coupon_list). The row layout card_voucher_list_counpon_item lacks the TextView "title"
// that the adapter looks up, so rows are not drawn here.

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.taobao.shoppingstreets.R;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The coupon history: the first page of the given coupon type is asked, and the answered coupons
 * fill the list and count as the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponHistoryActivityTest {
    private static final String API = "mtop.taobao.xlife.getcouponhistory";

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
    }

    @Test
    public void theFirstPageOfTheTypeIsListed() throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"totalPage\":2,\"history\":[{\"title\":\"满100减20\",\"expireDate\":\"2026-12-31\"}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponHistoryActivity.class)
                .putExtra(CouponHistoryActivity.COUPONTYPE, "VOUCHER");
        CouponHistoryActivity activity =
                Robolectric.buildActivity(CouponHistoryActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.coupon_list)).getRefreshableView();
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, activity.currentPage);
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals(API, sent.apiName);
        assertEquals("1", String.valueOf(sent.params.get("pageNo")));
        assertEquals("VOUCHER", sent.params.get("type"));
    }
}
