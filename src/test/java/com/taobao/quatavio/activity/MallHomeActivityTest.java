/*
 * Checks the mall home page opened from mall links, using canned replies written into a temporary
 * folder whose path goes into the mtop.answers property. Each test builds MallHomeActivity from a
 * link naming mall 42 and idles the main looper. The later tests sign in and answer the page-info
 * request with header, tool, notice or module blocks. They then look for texts shown on the page,
 * or touch the tag strip or a tool. tearDown clears the property and signs out, so no answers or
 * user carry over to other tests.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for MallHomeActivity.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.shoppingstreets.activity.H5ParkingFeeActivity;
import com.taobao.shoppingstreets.fragment.MallHomeFragment;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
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

/** A mall link opens the mall home page for the mall the link names, outside the tab frame, with its modules' tag strip. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeActivityTest {

    /**
     * A new folder is made for each test to hold that test's reply files.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
        Login.logout();
    }

    @Test
    public void showsTheMallHomeOfTheLinkedMall() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallHomeActivity.class)
                .setData(Uri.parse("miaojie://mall/home?mallId=42"));
        MallHomeActivity activity = Robolectric.buildActivity(MallHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MallHomeFragment fragment = activity.mHomeFragment;
        // The fragment must be the one placed directly in the window's content view, not inside a
        // tab container.
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        Bundle args = fragment.getArguments();
        assertEquals(42L, args.getLong("mall_id_key"));
        // The default of true makes the check fail when FROM_TAB is missing, not only when it is
        // true.
        assertFalse(args.getBoolean("FROM_TAB", true));
    }

    @Test
    public void asksForTheMallsDetailAndShowsItsHeaderAndList() throws Exception {
        // Each block's data is itself a JSON string, so its inner quotes are escaped twice: the
        // triple backslash in the source leaves an escaped quote in the reply file.
        String header = "{\\\"poiInfo\\\":{\\\"name\\\":\\\"Riverside Mall\\\"}}";
        String tools = "[{\\\"code\\\":\\\"parkfee\\\",\\\"title\\\":\\\"Parking fee\\\"}]";
        String notices = "[{\\\"title\\\":\\\"Weekend sale\\\"}]";
        answer("mtop.taobao.taojie.getmallpoipageinfo_8.0", "{\"success\":true,\"data\":[{\"type\":\"header\",\"data\":\"" + header
                + "\"},{\"type\":\"servicetool\",\"data\":\"" + tools + "\"},{\"type\":\"notification\",\"data\":\"" + notices + "\"}]}");
        // The recommendation reply gives one list item, whose name Coffee voucher is one of the
        // texts the page must show.
        answer("mtop.taobao.taojie.qryrecommendinfo_2.0", "{\"model\":{\"list\":[{\"type\":1,\"content\":{\"name\":\"Coffee voucher\",\"stock\":5}}]}}");
        // The property is set only after both files exist and before the activity is built.
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
        Login.signIn("shopper", "7");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallHomeActivity.class)
                .setData(Uri.parse("miaojie://poi/mall?mallId=42"));
        MallHomeActivity activity = Robolectric.buildActivity(MallHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The last getmallpoipageinfo request found wins; the name is compared without the _8.0
        // suffix that the reply file carries.
        String mallId = null;
        for (Mtop.SentRequest sent : Mtop.sent()) {
            if ("mtop.taobao.taojie.getmallpoipageinfo".equals(sent.apiName)) {
                // String.valueOf turns a missing mallId into the text null, which fails the
                // assertion instead of throwing.
                mallId = String.valueOf(sent.params.get("mallId"));
            }
        }
        assertEquals("42", mallId);
        View page = activity.mHomeFragment.getView();
        // Each text must be found in a shown view with a positive height, which covers the header,
        // the tool, the notice and the recommendation.
        for (String text : new String[] {"Riverside Mall", "Parking fee", "Weekend sale", "Coffee voucher"}) {
            assertTrue(text, shown(page, text));
        }
    }

    @Test
    public void theTagStripShowsTheModulesTagsSideBySideAndATouchGoesToOne() throws Exception {
        String header = "{\\\"poiInfo\\\":{\\\"name\\\":\\\"Riverside Mall\\\"}}";
        StringBuilder blocks = new StringBuilder("{\"type\":\"header\",\"data\":\"" + header + "\"}");
        String[] titles = {"美食优惠", "服饰折扣", "亲子乐园"};
        // Adds blocks customizedmodule0 to customizedmodule2, each titled with one entry of titles
        // and holding one content item of contentType 1 with an empty quanInfo.
        for (int i = 0; i < titles.length; i++) {
            blocks.append(",{\"type\":\"customizedmodule").append(i).append("\",\"title\":\"").append(titles[i])
                    .append("\",\"data\":\"{\\\"contentType\\\":1,\\\"contents\\\":[{\\\"quanInfo\\\":{}}]}\"}");
        }
        answer("mtop.taobao.taojie.getmallpoipageinfo_8.0", "{\"success\":true,\"data\":[" + blocks + "]}");
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Login.signIn("shopper", "7");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallHomeActivity.class)
                .setData(Uri.parse("miaojie://poi/mall?mallId=42"));
        MallHomeActivity activity = Robolectric.buildActivity(MallHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View strip = activity.mHomeFragment.getView().findViewById(R.id.v_inner_tag);
        TextView last = RealTouch.shown(strip, "亲子乐园");
        assertNotNull(last);
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // The last tag's right edge in window coordinates stays within the strip's width, so all
        // three tags fit side by side.
        assertTrue(at[0] + last.getWidth() <= strip.getWidth());

        // Tapping the middle tag and then idling lets the page scroll to that module.
        RealTouch.tap(RealTouch.shown(strip, "服饰折扣"));
        shadowOf(Looper.getMainLooper()).idle();

        // the page goes to that module: its title stands at the top, under the strip
        ListView list = activity.mHomeFragment.getPullRefresh().getRefreshableView();
        boolean atTop = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts only if it doesn't hold the strip itself, shows the tapped title, and
            // starts no lower than the strip's height; the |= keeps the result true once any row
            // matches.
            atTop |= row.findViewById(R.id.v_inner_tag) == null && RealTouch.shown(row, "服饰折扣") != null
                    && row.getTop() <= strip.getHeight();
        }
        assertTrue(atTop);
    }

    /** A tool that the mall gives only by its code, 停车缴费 (parkfee), opens the parking fee page by a tap. */
    @Test
    public void aToolWithOnlyItsCodeOpensItsScreenByATap() throws Exception {
        String header = "{\\\"poiInfo\\\":{\\\"name\\\":\\\"Riverside Mall\\\"}}";
        // The tool gives only the code parkfee and a title, with no link.
        String tools = "[{\\\"code\\\":\\\"parkfee\\\",\\\"title\\\":\\\"停车缴费\\\"}]";
        answer("mtop.taobao.taojie.getmallpoipageinfo_8.0", "{\"success\":true,\"data\":[{\"type\":\"header\",\"data\":\"" + header
                + "\"},{\"type\":\"servicetool\",\"data\":\"" + tools + "\"}]}");
        // The parking page's info request also gets an answer.
        answer("mtop.taobao.taojie.parkCarPageInfo_1.0", "{\"data\":{\"alipayAccountValid\":true,\"participateToday\":false,"
                + "\"mallParkInfo\":{\"prizeFlag\":\"1\",\"campFlag\":\"0\"}}}");
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Login.signIn("shopper", "7");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallHomeActivity.class)
                .setData(Uri.parse("miaojie://poi/mall?mallId=42"));
        MallHomeActivity activity = Robolectric.buildActivity(MallHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RealTouch.tap(RealTouch.shown(activity.mHomeFragment.getView(), "停车缴费"));
        Intent next = null;
        // Polls for up to 300 rounds of 10 ms for a started activity; if none ever starts, next
        // stays null and the following line fails.
        for (int i = 0; i < 300 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(H5ParkingFeeActivity.class.getName(), next.getComponent().getClassName());
        // The parking page must receive mall 42 under mall_id_key; 0 is the default if the extra
        // is missing.
        assertEquals(42L, next.getLongExtra("mall_id_key", 0));
    }

    /**
     * Writes <api>.json, where api already ends in the version (such as _8.0), wrapping data with
     * a SUCCESS ret entry.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(answers.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Searches the view tree depth-first for a TextView with exactly this text. A match counts
     * only if it is shown with a positive height, and a hidden match doesn't stop the search of
     * its siblings.
     */
    private static boolean shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown() && view.getHeight() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
