/*
 * Drives the IM and User abilities the way a page does: Megability is installed as the global
 * ability hub, an AbilityHubAdapter makes an async call, and answers are gathered until a
 * FinishResult arrives. The send test seeds the current user's chat cache with a conversation,
 * calls sendIMText with an encrypted target id, then reads the chat back through the message
 * service facade. The unregister tests sign a user in, open a Weex page activity as the caller,
 * and wait until the session ends before searching the requests Mtop recorded. tearDown removes
 * the seeded conversation again.
 */
package com.taobao.quatavio.megability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.FinishResult;
import com.taobao.login4android.Login;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.quatavio.aliweex.activity.WXPageActivity;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.service.TaobaoLogin;
import com.taobao.quatavio.service.conversationdataservice.MJMessageServiceFacade;
import com.taobao.quatavio.util.DESEncrypt;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page's calls of the app's IM and User abilities, through the hub the Weex engine installs (Megability), answer the page. */
@RunWith(RobolectricTestRunner.class)
public class IMAndUserAbilityTest {

    @After
    public void tearDown() {
        // The cache is looked up by the identifier built from the current user id, the same key
        // the send test used with putConversations, so the conversation it seeded does not stay
        // for later tests.
        ConversationCacheManager.getInstance(TaoIdentifierProvider.getIdentifier(UserLoginInfo.getInstance().getUserId())).removeConversation("chat-with-9");
    }

    /**
     * Installs a new Megability as the hub on every call so no hub state carries between calls,
     * and returns every result the callback received, in order. The page context is what the
     * ability sees as its caller: the Application in the send test, a WXPageActivity in the
     * unregister tests.
     */
    private static List<ExecuteResult> call(Context page, String ability, String api, Map<String, Object> params) throws InterruptedException {
        List<ExecuteResult> answers = new ArrayList<>();
        AbilityHubStorage.setAbilityHub(new Megability());
        new AbilityHubAdapter(new AbilityEnv("page", "miaojie").withContext(page)).asyncCall(ability, api, new AbilityContext(), params, answers::add);
        // Polls up to 50 times, 100 ms apart (about five seconds), running the main looper's
        // queued tasks each time, and stops as soon as the last answer is a FinishResult.
        for (int i = 0; i < 50 && !(answers.get(answers.size() - 1) instanceof FinishResult); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers;
    }

    /** IM.sendIMText sends the text to the user's chat and answers the page. */
    @Test
    public void sendIMTextSendsTheTextAndAnswers() throws Exception {
        Conversation chat = new Conversation();
        chat.setConversationCode("chat-with-9");
        // The conversation is tied to target "9" under biz type "10211", the same id and biz type
        // the params below carry.
        chat.setConversationIdentifier(new ConversationIdentifier(Target.obtain("3", "9"), "10211", "U"));
        ConversationCacheManager.getInstance(TaoIdentifierProvider.getIdentifier(UserLoginInfo.getInstance().getUserId())).putConversations(Collections.singletonList(chat));
        Map<String, Object> params = new HashMap<>();
        // The ability receives the target id encrypted with DESEncrypt's default key, not as the
        // plain "9".
        params.put("targetId", DESEncrypt.encrypt("9", DESEncrypt.DEFAULT_SECRET_KEY));
        params.put("content", "see you at gate 3");
        params.put("bizType", "10211");

        List<ExecuteResult> answers = call(RuntimeEnvironment.getApplication(), "IM", "sendIMText", params);

        // The whole answer list is the failure message, so a failure shows every intermediate
        // result.
        assertTrue(String.valueOf(answers), answers.get(answers.size() - 1) instanceof FinishResult);
        List<MessageResult> kept = new ArrayList<>();
        // The chat's stored messages are read back to prove the text was kept, not only answered.
        MJMessageServiceFacade.listMessageByConversationCode("chat-with-9", null, 20, null, null, new DataCallback<MessageResult>() {
            public void onData(MessageResult data) {
                kept.add(data);
            }

            public void onComplete() {
            }

            public void onError(String code, String message, Object data) {
            }
        });
        // The main looper is drained so callbacks posted to it have run before kept is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("see you at gate 3", kept.get(0).getMessages().get(0).getSummary());
    }

    /** User.unregister from a page clears the user's chats, answers the page and logs the user out. */
    @Test
    public void unregisterAnswersAndLogsTheUserOut() throws Exception {
        Login.signIn("shopper", "88");
        // The Mtop log is cleared after sign-in, so only requests sent from here on are searched
        // below.
        Mtop.clearSent();
        // The wh_weex=true URL opens a page activity, which is then passed to the call as the page
        // context.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class).setData(Uri.parse("https://market.example/app/mj/account.js?wh_weex=true"));
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();

        List<ExecuteResult> answers = call(page, "User", "unregister", Collections.<String, Object>singletonMap("logOut", true));
        // The final answer can arrive before the logout ends, so this polls for up to about five
        // seconds until the session is no longer valid.
        for (int i = 0; i < 50 && Login.checkSessionValid(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(String.valueOf(answers), answers.get(answers.size() - 1) instanceof FinishResult);
        // The member logout api must be among the requests recorded since sign-in.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.mos.msc.member.logout".equals(r.apiName)));
        assertFalse(Login.checkSessionValid());
    }

    /** User.unregister whose chats are cleared tells the server of the clean before the user is logged out. */
    @Test
    public void unregisterRecordsACleanThatSucceeded() throws Exception {
        // A welcome screen that an earlier test left open would hear this test's login.
        TaobaoLogin.getInstance().unregisterGlobalCallback();
        Login.signIn("shopper", "88");
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class).setData(Uri.parse("https://market.example/app/mj/account.js?wh_weex=true"));
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();

        List<ExecuteResult> answers = call(page, "User", "unregister", Collections.<String, Object>singletonMap("logOut", true));
        for (int i = 0; i < 50 && Login.checkSessionValid(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(String.valueOf(answers), answers.get(answers.size() - 1) instanceof FinishResult);
        // Here the clean-record api must have been recorded; the other unregister test checks the
        // logout request of the same flow.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.alibaba.mos.community.importImCleanSuccessRecord".equals(r.apiName)));
        assertFalse(Login.checkSessionValid());
    }
}
