/*
 * Opens FeedsDetailActivity with feed id 31 and owner id 42, as the message list does, and checks
 * the request it sends and how its editor and comment rows react. The tests write canned
 * getFeedDetail answers for version 2.0 into a temporary folder. They then advance the main looper
 * until a request, a started activity or the comment row appears. Each test has a 60-second
 * timeout, so a layout that never settles fails the test instead of hanging it.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of FeedsDetailActivity and its layout activity_feeds_detail.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.activity.ReplyFeedsActivity;
import com.taobao.quatavio.model.PersonalModel;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The feed detail page, opened as the message list opens it, lays out once (its height listener
 * settles) and asks for the feed of the owner it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsDetailActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Detail answers are read from this folder; the first test writes none and checks only the
        // outgoing request.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * The timeout ends the test if the page keeps relaying out and idle() never returns.
     */
    @Test(timeout = 60000)
    public void theFeedOfItsOwnerIsRequestedAndTheLayoutSettles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsDetailActivity.class)
                .putExtra(FeedsDetailActivity.KEY_TRANS_FEED_ID, 31L)
                .putExtra(FeedsDetailActivity.KEY_TRANS_FEED_USER_ID, 42L);
        FeedsDetailActivity activity = Robolectric.buildActivity(FeedsDetailActivity.class, intent).setup().get();
        Mtop.SentRequest sent = null;
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (Mtop.SentRequest r : Mtop.sent()) {
                // Matches on a lowercase substring, so any casing of the detail API name counts;
                // the last matching request is kept.
                if (r.apiName.toLowerCase().contains("getfeeddetail")) {
                    sent = r;
                }
            }
        }

        assertNotNull(sent);
        // feed_id and feed_owner_user_id must carry the launch extras 31 and 42.
        assertEquals("31", String.valueOf(sent.params.get("feed_id")));
        assertEquals("42", String.valueOf(sent.params.get("feed_owner_user_id")));
        // isInitUI set to true shows that the height listener's setup ran.
        assertTrue(activity.isInitUI);
    }

    /** With nothing typed, the reply page opens empty: 写评论… is the editor's hint, not its text. */
    @Test(timeout = 60000)
    public void replyingWithNothingTypedOpensAnEmptyReply() throws Exception {
        // This answer has no comments, so the editor's hint text stays the only text on it.
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.getFeedDetail_2.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"feed\":{\"id\":31},\"comments\":[]}}".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsDetailActivity.class)
                .putExtra(FeedsDetailActivity.KEY_TRANS_FEED_ID, 31L)
                .putExtra(FeedsDetailActivity.KEY_TRANS_FEED_USER_ID, 42L);
        FeedsDetailActivity activity = Robolectric.buildActivity(FeedsDetailActivity.class, intent).setup().get();
        TextView editor = activity.findViewById(R.id.feed_detail_editor);
        assertEquals("写评论…", editor.getHint().toString());

        editor.performClick();
        Intent reply = null;
        for (int i = 0; i < 300 && reply == null; i++) {
            // idleFor advances the clock as well as running queued work, so posts delayed after
            // the click also run; each round moves 50 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            reply = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ReplyFeedsActivity.class.getName(), reply.getComponent().getClassName());
        // An empty text extra shows that the hint 写评论… was not sent as if it were typed.
        assertEquals("", reply.getStringExtra("text"));
    }

    /** A comment row shows the commenter's avatar, which opens their home page, and 删除 on the user's own comment, which asks to confirm. */
    @Test(timeout = 60000)
    public void aCommentsAvatarAndDeleteCanBePressed() throws Exception {
        // fromUserId is set to the current user's id, so the comment counts as the user's own and
        // shows its 删除 control.
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.getFeedDetail_2.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"feed\":{\"id\":31},\"comments\":[{\"id\":1,\"fromUserId\":"
                        + PersonalModel.getInstance().getCurrentUserId() + ",\"comment\":\"好看\",\"tjUserDO\":{\"tbUserId\":\"5\",\"tjNick\":\"阿明\"}}]}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsDetailActivity.class)
                .putExtra(FeedsDetailActivity.KEY_TRANS_FEED_ID, 31L)
                .putExtra(FeedsDetailActivity.KEY_TRANS_FEED_USER_ID, 42L);
        FeedsDetailActivity activity = Robolectric.buildActivity(FeedsDetailActivity.class, intent).setup().get();
        ListView list = activity.mCommentListView;
        // Waits for two children because the comment row is read at index 1.
        for (int i = 0; i < 300 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View avatar = list.getChildAt(1).findViewById(R.id.comment_logo);
        View delete = list.getChildAt(1).findViewById(R.id.comment_dele);
        assertTrue(avatar.isShown() && avatar.getHeight() > 0 && avatar.getWidth() > 0);
        assertTrue(delete.isShown() && delete.getHeight() > 0 && "删除".contentEquals(((TextView) delete).getText()));

        avatar.performClick();
        // The avatar click starts the commenter's HomePageActivity, read from the activity's queue
        // of started activities.
        assertEquals(HomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The click goes to comment_operate, while the visible 删除 text above is checked on
        // comment_dele.
        list.getChildAt(1).findViewById(R.id.comment_operate).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
