/*
 * Runs CouponsListActivity with no coupon type against canned answers for the coupon-group and
 * in-time-rights APIs, then checks the list, the screen texts and the rights request. The groups
 * answer holds two groups and the rights answer holds one, so the list should reach three rows.
 * Screen texts are gathered by walking the whole window view tree.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of CouponsListActivity and the layout activity_new_coupon_list
// (topbar, coupon_list).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The current coupons: without a coupon type the page is titled as coupons, lists the coupon
 * groups and then appends the in-time rights of all kinds (type 1).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsListActivityTest {
    private static final String GROUPS = "mtop.taobao.xlife.getcouponcurrent";
    private static final String RIGHTS = "mtop.taobao.xlife.getouterintimerights";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Answer files written by answer() are read from this folder for the length of one test.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Wraps the given data JSON in a successful envelope for api version 1.0 and saves it under
     * "<api>_1.0.json".
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(folder.getRoot(), api + "_1.0.json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Walks depth first and collects the text of every TextView. The two checks are independent,
     * so a TextView that is also a ViewGroup would add its own text and its children's.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void groupsThenInTimeRightsAreListed() throws Exception {
        answer(GROUPS, "{\"model\":{\"couponGroup\":[{\"title\":\"满100减20\",\"mallNames\":[\"A\",\"B\"]},"
                + "{\"title\":\"满50减5\"}]}}");
        answer(RIGHTS, "{\"data\":[{\"title\":\"停车2小时\",\"mallNames\":[\"C\"]}]}");
        CouponsListActivity activity = Robolectric.buildActivity(CouponsListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.coupon_list)).getRefreshableView();
        // Polls until the adapter holds three rows or 500 rounds pass; idle runs queued
        // main-looper work and the sleep gives later posts time to arrive.
        for (int i = 0; i < 500 && list.getAdapter().getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Three rows are the two coupon groups followed by the single in-time right.
        assertEquals(3, list.getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        // The text list is used as the failure message, so a miss shows every text that was found.
        assertTrue(shown.toString(), shown.contains("优惠券") && shown.contains("历史"));
        // Keeps the last rights request sent. If none was sent, rights stays null and the type
        // check fails with a NullPointerException.
        Mtop.SentRequest rights = null;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (RIGHTS.equals(r.apiName)) {
                rights = r;
            }
        }
        // Type 1 asks for in-time rights of all kinds.
        assertEquals("1", String.valueOf(rights.params.get("type")));
    }
}
