/*
 * Checks the fans page of feed 31 against a canned network answer. Each test writes a JSON answer
 * for the who-liked-this API into a temporary folder named by the mtop.answers property, launches
 * the activity and polls the main looper until the list fills. The first test checks the request's
 * feed and paging parameters and the order of the listed nicks. The second clicks the first row
 * and checks the home-page intent. setUp and tearDown set and clear the property around each test,
 * so the folder never outlives it.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of FreshFansListActivity and its layout (pull_refresh_list).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.business.datatype.FreshFansInfo;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;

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

import mtopsdk.mtop.intf.Mtop;

/** The "who liked this" page asks for the fans of the given feed and lists them. */
@RunWith(RobolectricTestRunner.class)
public class FreshFansListActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before any activity is built, so the request sent during setup can be answered from
        // the folder.
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        // Empties the record of sent requests, so the lookup below sees only this test's requests.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    @Test
    public void theFansOfTheFeedAreListed() throws Exception {
        // The file name joins the API name and version 1.0, and the answer holds two fans with
        // seqId 1 and 2 in that order.
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.qryWhoLikeThisFeed_1.0.json").toPath(),
                ("{\"api\":\"mtop.taobao.taojie.qryWhoLikeThisFeed\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"success\":true,\"data\":[{\"seqId\":1,\"tjNick\":\"小红\"},{\"seqId\":2,\"tjNick\":\"小蓝\"}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshFansListActivity.class)
                .putExtra(FreshFansListActivity.KEY_FEED_ID, 31L);
        FreshFansListActivity activity = Robolectric.buildActivity(FreshFansListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits up to five seconds. Each pass runs the posted main-thread work and sleeps 20 ms,
        // so a response handled off the main thread can arrive; the loop ends once the adapter
        // holds both fans.
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        Mtop.SentRequest sent = null;
        // Keeps the last matching request, so a later reload would be the one checked.
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.taojie.qryWhoLikeThisFeed".equals(r.apiName)) {
                sent = r;
            }
        }
        assertEquals("31", sent.params.get("feed_id"));
        // The first request carries last_id "0", and the long feed id 31 travels as the string
        // "31".
        assertEquals("0", sent.params.get("last_id"));
        assertEquals("小红", ((FreshFansInfo) list.getAdapter().getItem(0)).tjNick);
        assertEquals("小蓝", ((FreshFansInfo) list.getAdapter().getItem(1)).tjNick);
    }

    /** A fan's row opens that fan's home page. */
    @Test
    public void tappingAFanOpensTheirHomePage() throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.qryWhoLikeThisFeed_1.0.json").toPath(),
                ("{\"api\":\"mtop.taobao.taojie.qryWhoLikeThisFeed\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"success\":true,\"data\":[{\"seqId\":1,\"tjNick\":\"小红\",\"tbUserId\":42}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshFansListActivity.class)
                .putExtra(FreshFansListActivity.KEY_FEED_ID, 31L);
        FreshFansListActivity activity = Robolectric.buildActivity(FreshFansListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        long end = System.currentTimeMillis() + 5000;
        // Waits for a laid-out child row rather than an adapter count, because the click below
        // needs a real row view.
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View row = list.getChildAt(0);
        // The click goes to the row's attention_list_layout, not to the list item; the answered
        // tbUserId 42 is expected as the string extra "42".
        row.findViewById(R.id.attention_list_layout).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("trans_user_id_key"));
    }
}
