/*
 * Opens FangleDetailActivity with a feed id of 11 and an owner id of 22, and checks the request it
 * sends and the views it builds from the canned detail answer. Most tests write a detail answer
 * file into the temporary folder and then poll the main looper until the expected view or text
 * appears. openWithAComment sets up one comment by user 5 whose text is 好看. The delete and copy
 * tests set the current user first, so that the comment is or is not the user's own. Other tests
 * cover the likers' avatars, the layout of the comment-count strip against the author row, the
 * transparency of the heart layer and the comment ordering.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of FangleDetailActivity and the layouts activity_fangle_detail and
// header_fangle_detail (detail_liker_icons inside a FrameLayout, feeds_grid, feed_lt_h5).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.taobao.quatavio.business.datatype.CommentInfo;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The fresh-thing detail page asks for the feed and owner it was opened with, and shows one avatar for each user who liked it. */
@RunWith(RobolectricTestRunner.class)
public class FangleDetailActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Detail answers are looked up in this folder, so a test without an answer file gets no
        // canned detail.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // Clears requests kept from earlier tests, so the lookups below see only this test's
        // calls.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theFeedOfItsOwnerIsRequested() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangleDetailActivity.class)
                .putExtra(FangleDetailActivity.KEY_TRANS_FANGLE_ID, 11L)
                .putExtra(FangleDetailActivity.KEY_TRANS_FANGLE_USER_ID, 22L);
        // No answer file is written here, so only the outgoing request is checked.
        Robolectric.buildActivity(FangleDetailActivity.class, intent).setup();
        Mtop.SentRequest sent = null;
        // Polls until a detail request appears. If the last round finds none, sent stays null and
        // the first assert fails with a NullPointerException.
        for (int i = 0; i < 500 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (Mtop.SentRequest r : Mtop.sent()) {
                if ("mtop.taobao.taojie.getFreshThingDetailV3".equals(r.apiName)) {
                    sent = r;
                }
            }
        }

        // Both parameters come from the launch extras: 11 as feedId and 22 as ownerId.
        assertEquals("11", String.valueOf(sent.params.get("feedId")));
        assertEquals("22", String.valueOf(sent.params.get("ownerId")));
    }

    @Test
    public void thePostsLikersAreShown() throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.getFreshThingDetailV3_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"freshThing\":{\"id\":11,\"userDO\":{\"tbUserId\":\"22\"}},"
                        + "\"comments\":[],\"whoLikeFeed\":[{\"tbUserId\":\"1\"},{\"tbUserId\":\"2\"},{\"tbUserId\":\"3\"}]}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangleDetailActivity.class)
                .putExtra(FangleDetailActivity.KEY_TRANS_FANGLE_ID, 11L)
                .putExtra(FangleDetailActivity.KEY_TRANS_FANGLE_USER_ID, 22L);
        FangleDetailActivity activity = Robolectric.buildActivity(FangleDetailActivity.class, intent).setup().get();
        // Up to 300 rounds of idling and 10 ms sleeps while waiting for one avatar for each of the
        // three whoLikeFeed entries.
        for (int i = 0; i < 300 && activity.mLikeListView.getChildCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(3, activity.mLikeListView.getChildCount());
        // A positive width on the third avatar shows that the last one was laid out as well as
        // added.
        assertTrue(activity.mLikeListView.getChildAt(2).getWidth() > 0);
    }

    @Test
    public void theCommentCountLiesOverNothingOfTheAuthorRow() throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.getFreshThingDetailV3_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"freshThing\":{\"id\":11,\"commentCount\":2,"
                        + "\"userDO\":{\"tbUserId\":\"22\",\"tjNick\":\"小周\"}},\"comments\":[]}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangleDetailActivity.class)
                .putExtra(FangleDetailActivity.KEY_TRANS_FANGLE_ID, 11L)
                .putExtra(FangleDetailActivity.KEY_TRANS_FANGLE_USER_ID, 22L);
        FangleDetailActivity activity = Robolectric.buildActivity(FangleDetailActivity.class, intent).setup().get();
        // Waits until the strip reads 评论数 2条, built from commentCount 2, so the layout checks
        // below run on the filled page.
        for (int i = 0; i < 300 && !"评论数 2条".contentEquals(activity.floatFeedCommentNum.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs the layout passes queued by that text change.
        shadowOf(Looper.getMainLooper()).idle();

        View nick = activity.findViewById(R.id.user_nick);
        Rect author = new Rect();
        Rect strip = new Rect();
        // getGlobalVisibleRect returns false for a view with no visible area, so this also
        // requires that the nick is really on screen.
        assertTrue(nick.isShown() && nick.getHeight() > 0 && nick.getGlobalVisibleRect(author));
        // The assertion passes if the strip is hidden, has no visible area, or does not overlap
        // the author rectangle.
        assertFalse(activity.mCommentCountArea.isShown() && activity.mCommentCountArea.getGlobalVisibleRect(strip)
                && Rect.intersects(author, strip));
    }

    /** The like animation's layer in the middle of the comments draws nothing until a like plays it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHeartLayerHidesNoComment() throws Exception {
        FangleDetailActivity activity = openWithAComment();
        assertTrue(activity.findViewById(R.id.comment_content).isShown());

        // createBitmap throws for a zero width or height, so the heart view must be laid out with
        // a real size before this works.
        Bitmap drawn = Bitmap.createBitmap(activity.heartAnimationView.getWidth(), activity.heartAnimationView.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw produce real pixels; a pixel value of 0 is fully
        // transparent.
        activity.heartAnimationView.draw(new Canvas(drawn));
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                assertEquals(0, drawn.getPixel(x, y));
            }
        }
    }

    /** Long-pressing one's own comment offers 删除, which asks the server to delete it. */
    @Test
    public void aLongPressedOwnCommentIsDeleted() throws Exception {
        // User 5 matches the tbUserId of the comment author in openWithAComment, so the comment
        // counts as the user's own.
        PersonalModel.getInstance().setCurrentUserId(5L);
        FangleDetailActivity activity = openWithAComment();
        activity.findViewById(R.id.comment_content).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The menu is a PopupWindow, so it is found through the application shadow and not through
        // the activity's view tree.
        TextView delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_menu);
        assertTrue(delete.isShown() && delete.getHeight() > 0 && "删除".contentEquals(delete.getText()));
        delete.performClick();
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.deletecomment".equals(r.apiName)));
    }

    /** A finger held on someone else's comment brings up its menu: 复制, which copies the comment, and no 删除. */
    @Test
    public void aCommentHeldDownOffersCopy() throws Exception {
        // User 6 differs from the comment author 5, so the menu should offer copying but not
        // deleting.
        PersonalModel.getInstance().setCurrentUserId(6L);
        FangleDetailActivity activity = openWithAComment();
        shadowOf(Looper.getMainLooper()).idle();
        View comment = activity.findViewById(R.id.comment_content);
        int[] at = new int[2];
        comment.getLocationInWindow(at);
        // Targets the centre of the comment in window coordinates, so the touch goes through the
        // window's real dispatch.
        float x = at[0] + comment.getWidth() / 2f;
        float y = at[1] + comment.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock 100 ms past the long-press timeout while the finger is down lets the
        // view's pending long-press fire before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView copy = menu.findViewById(R.id.copy_menu);
        assertTrue(copy.isShown() && copy.getHeight() > 0 && "复制".contentEquals(copy.getText()));
        assertFalse(menu.findViewById(R.id.delete_menu).isShown());
        copy.getLocationInWindow(at);
        x = at[0] + copy.getWidth() / 2f;
        y = at[1] + copy.getHeight() / 2f;
        // The tap is sent to the popup's own root view, since the popup is not in the activity
        // window; down at 700 and up at 750 make a short press.
        copy.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_DOWN, x, y, 0));
        copy.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 750, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 好看 is the comment text from openWithAComment, copied by the menu.
        assertEquals("好看", String.valueOf(clipboard.getText()));
    }

    /**
     * Writes a detail answer with a single comment (id 1, text 好看, author tbUserId 5), opens the
     * page and polls until a comment_content view exists. If it never appears, callers fail later
     * on a null view.
     */
    private FangleDetailActivity openWithAComment() throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.getFreshThingDetailV3_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"freshThing\":{\"id\":11,\"userDO\":{\"tbUserId\":\"22\"}},"
                        + "\"comments\":[{\"id\":1,\"comment\":\"好看\",\"tjUserDO\":{\"tbUserId\":\"5\",\"tjNick\":\"阿明\"}}]}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangleDetailActivity.class)
                .putExtra(FangleDetailActivity.KEY_TRANS_FANGLE_ID, 11L)
                .putExtra(FangleDetailActivity.KEY_TRANS_FANGLE_USER_ID, 22L);
        FangleDetailActivity activity = Robolectric.buildActivity(FangleDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && activity.findViewById(R.id.comment_content) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    /**
     * Builds a bare CommentInfo carrying only the id and gmtModified that the comparator reads.
     */
    private static CommentInfo commentAt(long id, String time) {
        CommentInfo c = new CommentInfo();
        c.id = id;
        c.gmtModified = time;
        return c;
    }

    /** Comments come newest first even when a reply without a time lies between them. */
    @Test
    public void commentsSortNewestFirstAroundOneWithoutTime() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangleDetailActivity.class)
                .putExtra(FangleDetailActivity.KEY_TRANS_FANGLE_ID, 11L)
                .putExtra(FangleDetailActivity.KEY_TRANS_FANGLE_USER_ID, 22L);
        FangleDetailActivity activity = Robolectric.buildActivity(FangleDetailActivity.class, intent).setup().get();
        CommentInfo older = commentAt(1, "2020-01-01 10:00:00");
        // An empty time string stands for a reply without a time.
        CommentInfo untimed = commentAt(2, "");
        CommentInfo newer = commentAt(3, "2021-01-01 10:00:00");
        List<CommentInfo> list = new ArrayList<>(Arrays.asList(older, untimed, newer));

        // Sorts with the activity's own comparator; the page is built only to get that comparator.
        Collections.sort(list, activity.mCommentSortable);

        // Only the order of the two timed comments is checked; the untimed one may sit anywhere.
        // The failure message shows the index of newer.
        assertTrue(String.valueOf(list.indexOf(newer)), list.indexOf(newer) < list.indexOf(older));
    }
}
