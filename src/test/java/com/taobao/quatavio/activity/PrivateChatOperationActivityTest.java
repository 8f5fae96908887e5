/*
 * Tests the private-chat details screen opened from a link. The first test opens it with
 * conversationCode, targetId and targetType query parameters, checks the title and the request,
 * then checks that a start without a link finishes. The second answers the chat-info request with
 * empty data and waits for the unknown-error toast. The third seeds the message SDK's conversation
 * cache with a named conversation, opens the screen from a web-style link, and taps the clear
 * button. setUp and tearDown unset the answer folder, so each test starts with no server unless it
 * sets one.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.business.datatype.UserLoginInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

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
import org.robolectric.shadows.ShadowToast;

/** The private chat details screen asks for the chat its link names; a link without parameters closes it. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatOperationActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    private static boolean shows(View view, String text) {
        // Unlike the helpers in the other tests, a match here also needs a laid-out height above
        // zero, so views that count as shown but are collapsed do not match.
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0 && text.contentEquals(((TextView) view).getText())) {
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

    @Test
    public void opensForWhatItIsGivenAndClosesWithoutIt() {
        // The query carries the three parameters the screen reads: conversationCode c1, targetId
        // U2 and targetType 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateChatOperationActivity.class).setData(Uri.parse("miaojie://im/chat/setting?conversationCode=c1&targetId=U2&targetType=3"));
        PrivateChatOperationActivity activity = Robolectric.buildActivity(PrivateChatOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(shows(activity.getWindow().getDecorView(), "聊天详情"));
        // The left side of the || is false for this non-empty name, so the queryPrivateChatInfo
        // request really must appear among the sent ones.
        assertTrue(String.valueOf(Mtop.sent()), "mtop.alibaba.mos.community.queryPrivateChatInfo".isEmpty() || Mtop.sent().stream().anyMatch(r -> "mtop.alibaba.mos.community.queryPrivateChatInfo".equals(r.apiName)));

        assertTrue(Robolectric.buildActivity(PrivateChatOperationActivity.class).setup().get().isFinishing());
    }

    /** An answer without the chat's info tells the user the error is unknown, not "null". */
    @Test
    public void anAnswerWithoutTheChatInfoSaysTheErrorIsUnknown() throws Exception {
        // The file is written before the property is set, so the folder already holds the answer
        // when the screen asks; its data object is empty, so there is no chat info.
        Files.write(new File(folder.getRoot(), "mtop.alibaba.mos.community.queryPrivateChatInfo_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateChatOperationActivity.class).setData(Uri.parse("miaojie://im/chat/setting?conversationCode=c1&targetId=U2&targetType=3"));
        Robolectric.buildActivity(PrivateChatOperationActivity.class, intent).setup();
        // Waits up to 500 rounds for any toast; unlike the other loops, this one sleeps before
        // idling.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ShadowToast.showedToast("未知错误"));
    }

    /**
     * The page shows the chat's nick and its worded rows; 清空聊天记录, pressed by a finger, asks the
     * message SDK to drop the chat's messages and tells the user it is done.
     */
    @Test
    public void theChatIsNamedAndClearingItByTouchSaysSo() throws InterruptedException {
        // The code matches the link's conversationCode, so the screen finds this conversation in
        // the cache; its displayName is the nick checked below.
        Conversation chat = new Conversation();
        chat.setConversationCode("c1");
        chat.getViewMap().put("displayName", "导购小王");
        // Gets the cache instance for the identifier built from the current login user id.
        ConversationCacheManager cache = ConversationCacheManager.getInstance(TaoIdentifierProvider.getIdentifier(UserLoginInfo.getInstance().getUserId()));
        cache.putConversations(Collections.singletonList(chat));
        // A view intent with an https link instead of the app's own scheme; it has the same query
        // parameters in a different order.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mall-app.example/im/private/operation/details?targetId=U2&targetType=3&conversationCode=c1"));
        PrivateChatOperationActivity activity = Robolectric.buildActivity(PrivateChatOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The conversation is removed only after the screen has loaded, so the screen must already
        // have read it, and the shared cache does not keep it for later tests.
        cache.removeConversation("c1");

        View root = activity.getWindow().getDecorView();
        for (String words : new String[] {"导购小王", "置顶聊天", "消息免打扰", "清空聊天记录"}) {
            assertTrue(words, shows(root, words));
        }
        View clear = activity.findViewById(com.taobao.quatavio.R.id.clear_chat_record_tv);
        RealTouch.tap(clear);
        // Polls up to 50 rounds of 100 ms each for the done toast.
        for (int i = 0; i < 50 && !ShadowToast.showedToast("已清空"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ShadowToast.showedToast("已清空"));
    }
}
