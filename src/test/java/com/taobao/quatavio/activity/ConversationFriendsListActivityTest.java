/*
 * Robolectric tests of the contacts activity: it opens on its default tab, its group tab shows an
 * empty state, the fan picker creates a group chat, and a chat message can be forwarded to a fan.
 * Tests that need a fan list write a canned fansList answer into the temporary folder and point
 * Mtop's answers property at it before building the activity. They then poll the main looper until
 * the fan row is drawn. The forwarding test also seeds the conversation cache with a chat coded
 * "fan7-chat", which tearDown removes, and it collects results from the message service facade
 * through the into callback.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.service.conversationdataservice.MJMessageServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MessageSendService;
import com.taobao.shoppingstreets.service.IMConstant;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The contacts screen opens on its fans tab and asks for the user's fans. */
@RunWith(RobolectricTestRunner.class)
public class ConversationFriendsListActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Each test starts with no answers directory; only the tests that write a fans answer set
        // the property, and they do so after this.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // Drops the cached conversation under the current user's identifier, so the "fan7-chat"
        // seeded by the forwarding test does not carry into later tests.
        ConversationCacheManager.getInstance(TaoIdentifierProvider.getIdentifier(UserLoginInfo.getInstance().getUserId())).removeConversation("fan7-chat");
    }

    private static boolean shows(View view, String text) {
        // Unlike the shows helper in the message-centre test, this one does not check height, so a
        // shown view that has not yet been laid out matches; the group-tab test checks the height
        // separately.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first TextView, searched depth first, whose text equals the given text, whatever
     * its visibility, or null when none matches. The loop condition ends at once for views that
     * are not groups.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Wraps a list as a DataCallback that appends each delivered value; completion and errors are
     * ignored, so a caller finds the list empty when nothing arrived.
     */
    private static <T> DataCallback<T> into(final List<T> got) {
        return new DataCallback<T>() {
            public void onData(T data) {
                got.add(data);
            }

            public void onComplete() {
            }

            public void onError(String code, String message, Object data) {
            }
        };
    }

    @Test
    public void opensAndAsksForItsData() {
        Activity activity = Robolectric.buildActivity(ConversationFriendsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "我的粉丝"));
        // The list of sent requests is passed as the assertion message, so a failure shows what
        // was actually sent.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.fansList".equals(r.apiName)));
    }

    /** Opened from the message centre's menu, its group tab ends with its empty note when the account holds no group. */
    @Test
    public void theGroupTabEndsWithItsEmptyNote() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-host.example/im/friends/list"));
        ConversationFriendsListActivity activity = Robolectric.buildActivity(ConversationFriendsListActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The group fragment is found by its "IShareFriendsModelKey" argument of 2 rather than by
        // its position in the fragment manager's list.
        Fragment groups = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("IShareFriendsModelKey") == 2).findFirst().get();
        TextView note = groups.getView().findViewById(R.id.abnormal_note);
        // Up to 50 rounds of 100 ms, because the note is filled only after the load finishes.
        for (int i = 0; i < 50 && !shows(note, "暂无通讯录名单哦"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(shows(note, "暂无通讯录名单哦") && note.getHeight() > 0);
    }

    /** 发起群聊 opens the picker on the fans list: a finger on a fan and on 确定 asks to create the group with him. */
    @Test
    public void pickingAFanAndConfirmingCreatesTheGroup() throws Exception {
        // The file name joins the API name and version "2.0"; the answer lists a single fan with
        // tbUserId 7 and nick "fan7".
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.fansList_2.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":[{\"tbUserId\":7,\"tjNick\":\"fan7\",\"seqId\":1}]}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // The sfmk query value differs between the tests: 2 here for group creation, 1 in the
        // forwarding test.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-host.example/im/friends/list?sfmk=2"));
        ConversationFriendsListActivity activity = Robolectric.buildActivity(ConversationFriendsListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 50 && RealTouch.shown(root, "fan7") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RealTouch.tap(RealTouch.shown(root, "fan7"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a list runs its item's click once the press has shown
        RealTouch.tap(RealTouch.shown(root, "确定"));

        // The request's groupMembers must be exactly "7", the user id of the one canned fan.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.alibaba.mos.community.createGroupChat".equals(r.apiName)
                && "7".equals(r.params.get("groupMembers"))));
    }

    /** A chat message forwarded from the chat: the fan picked gets it in his chat, and 分享 closes the page. */
    @Test
    public void forwardingAMessageSendsItToThePickedFanAndCloses() throws Exception {
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.fansList_2.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":[{\"tbUserId\":7,\"tjNick\":\"fan7\",\"seqId\":1}]}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Conversation chat = new Conversation();
        chat.setConversationCode("fan7-chat");
        // The second value passed to Target.obtain, "7", matches the canned fan's tbUserId, and
        // the test later reads the forwarded message back from this conversation.
        chat.setConversationIdentifier(new ConversationIdentifier(Target.obtain("3", "7"), "10211", "U"));
        ConversationCacheManager.getInstance(TaoIdentifierProvider.getIdentifier(UserLoginInfo.getInstance().getUserId())).putConversations(Collections.singletonList(chat));
        List<List<Message>> sent = new ArrayList<>();
        // "hello" is first sent through the facade so that it gets a message code; the first code
        // of the first delivered batch becomes the share extra, and sent.get(0) fails if the
        // callback delivered nothing.
        MJMessageServiceFacade.sendMessages(Collections.singletonList(MessageSendService.createTextMessage("hello", "a-chat")), null, into(sent));
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-host.example/im/friends/list?sfmk=1"))
                .putExtra(IMConstant.CHAT_SHARE_MESSAGE_EXTRA_KEY, new ArrayList<>(Collections.singletonList(sent.get(0).get(0).getCode())));
        ConversationFriendsListActivity activity = Robolectric.buildActivity(ConversationFriendsListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 50 && !shows(root, "fan7"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView fans = ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Clicking the first child of the list picks the fan; the share label then reads "分享（1）",
        // and the click goes to that label's parent view.
        fans.performItemClick(fans.getChildAt(0), 0, 0);
        ((View) find(root, "分享（1）").getParent()).performClick();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        List<MessageResult> forwarded = new ArrayList<>();
        // Lists up to 20 messages of the seeded chat; the first one's summary must be the
        // forwarded "hello".
        MJMessageServiceFacade.listMessageByConversationCode("fan7-chat", null, 20, null, null, into(forwarded));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", forwarded.get(0).getMessages().get(0).getSummary());
    }
}
