/*
 * Drives the message page against one canned getmessage answer (version 2.0). The answer holds a
 * single read follow message from user 42, with nextPageNo 0. After polling until the adapter is
 * non-empty, the test checks the last sent request. It then renders row 0 through the adapter to
 * read its nick and content, and clicks it to check the home-page intent.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of FreshMessageActivity and its layouts (list rows with tv_nick_name, tv_content).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;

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

import mtopsdk.mtop.intf.Mtop;

/**
 * The fresh-things message page asks for the first page of unread messages, lists what comes
 * back, and a tap on a follow message opens the sender's home page.
 */
@RunWith(RobolectricTestRunner.class)
public class FreshMessageActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    @Test
    public void theMessagesAreListedAndAFollowMessageOpensTheSender() throws Exception {
        // One read message and no next page: the list ends there.
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.fresh.getmessage_2.0.json").toPath(),
                ("{\"api\":\"mtop.taobao.taojie.fresh.getmessage\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"nextPageNo\":0,\"dataList\":[{\"id\":7,\"fromUserId\":42,\"hasRead\":true,"
                        + "\"messageTemplate\":1,\"fromUserName\":\"小红\",\"content\":\"关注了你\",\"createTimeER\":\"刚刚\"}]}}")
                        .getBytes(StandardCharsets.UTF_8));

        // Built without extras; the request is still expected to ask for page 1.
        FreshMessageActivity activity = Robolectric.buildActivity(FreshMessageActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Takes the last recorded request, so the message request must be the final one sent; a
        // later request of any kind would fail the api check.
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals("mtop.taobao.taojie.fresh.getmessage", sent.apiName);
        assertEquals("1", sent.params.get("pageNo"));
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so the text checks do not depend on
        // the list having laid out children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小红", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("关注了你", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        // Position 0 and id 0 refer to the single item; the message's fromUserId 42 is expected
        // back as the string extra "42".
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra(HomePageActivity.KEY_TRANS_USER_ID));
    }
}
