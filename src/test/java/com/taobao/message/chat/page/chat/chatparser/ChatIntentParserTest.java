/*
 * Feeds ChatIntentParser an activity's intent, a fragment's arguments or a pair of bundles, and
 * waits for the ParserResult its Observable emits. setUp maps biz type "10211" to "im_cc"/"U" and
 * puts conversation "cc42" (target 42, type 3, five unread) into the test account's
 * ConversationCacheManager, so the parser has a conversation to find. tearDown removes both, so
 * neither the mapper nor the cached conversation reaches other tests. await idles the main looper
 * until a result or an error arrives or five seconds pass.
 */
package com.taobao.message.chat.page.chat.chatparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.quatavio.service.router.IMRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Opening a chat: the parser reads the chat URL the app's router builds, finds the conversation,
 * and hands the page its parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatIntentParserTest {

    /**
     * Names the account both for the cache and for the parser under test.
     */
    private static final String ID = "parser-test-account";

    @Before
    public void setUp() {
        // 10211 (the router's private chat) is a "U" conversation of the "im_cc" data source
        GlobalContainer.getInstance().registerAllowingReplace(ICvsBizTypeMapperProvider.class, new ICvsBizTypeMapperProvider() {
            @Override
            public Types getTypesFromBizTypeAllowDegrade(String bizType) {
                // Any other biz type gets null, for example "-1" in the last test.
                return "10211".equals(bizType) ? new Types("im_cc", "U") : null;
            }
        });
        Conversation conversation = new Conversation();
        conversation.setConversationCode("cc42");
        conversation.setConversationIdentifier(new ConversationIdentifier(Target.obtain("3", "42"), "10211", "U"));
        // These five unread come back as cvsUnreadCount.
        conversation.getConversationContent().setUnReadNumber(5);
        ConversationCacheManager.getInstance(ID).putConversations(Collections.singletonList(conversation));
    }

    @After
    public void tearDown() {
        GlobalContainer.getInstance().registerAllowingReplace(ICvsBizTypeMapperProvider.class, null);
        ConversationCacheManager.getInstance(ID).removeConversation(
                new ConversationIdentifier(Target.obtain("3", "42"), "10211", "U"));
    }

    /**
     * Subscribes once and pumps the main looper so work posted there can run. It returns null when
     * an error arrives or time runs out, and the error is left in the caller's reference.
     */
    private static ParserResult await(io.reactivex.Observable<ParserResult> parse, AtomicReference<Throwable> error) {
        AtomicReference<ParserResult> result = new AtomicReference<>();
        parse.subscribe(result::set, error::set);
        long end = System.currentTimeMillis() + 5000;
        // The five-second bound stops a parse that never emits from hanging the test.
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void opensThePrivateChatOfARouterUrl() {
        // The router URL for target 42, type 3, biz 10211, with two extra query parameters that
        // the asserts below follow.
        String url = IMRouter.getUrlString("42", "3", "10211", null) + "&target=x&from=push";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // An intent extra messageId; the page bundle's messageId comes out null, so this extra is
        // not passed through.
        intent.putExtra("messageId", "stale");
        Activity activity = Robolectric.buildActivity(Activity.class, intent).create().get();
        AtomicReference<Throwable> error = new AtomicReference<>();

        ParserResult result = await(new ChatIntentParser(ID, new HashMap<>()).parse(activity), error);

        assertNull(error.get());
        assertTrue(result.isSuccess());
        Bundle page = result.bundle;
        assertEquals(10211, page.getInt("bizType"));
        assertEquals("42", page.getString("targetId"));
        assertEquals("cc42", page.getString("conversation_code"));
        // The config code is "mpm_chat_" followed by the biz type, here 10211.
        assertEquals("mpm_chat_10211", page.getString("bizConfigCode"));
        // im_cc: the old-style ccode is made from the conversation code
        assertEquals("0_U_cc42", page.getString("ccode"));
        assertEquals(5, page.getInt("cvsUnreadCount"));
        assertNull(page.getString("messageId"));
        // the page URI loses "target" but keeps the other parameters
        Uri cleaned = activity.getIntent().getData();
        assertNull(cleaned.getQueryParameter("target"));
        assertEquals("push", cleaned.getQueryParameter("from"));
    }

    @Test
    public void aChatUrlWithoutBizTypeEndsInError() {
        // The URL has target and type but no bizType, so the conversation cannot be loaded.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tb.cn/n/im/dynamic/chat.html?targetType=3&targetId=42"));
        Activity activity = Robolectric.buildActivity(Activity.class, intent).create().get();
        AtomicReference<Throwable> error = new AtomicReference<>();

        // A null context map is accepted; the parse ends in an error instead of a result.
        assertNull(await(new ChatIntentParser(ID, null).parse(activity), error));
        assertEquals("loadConversation bizType is invalid", error.get().getMessage());
    }

    @Test
    public void aFragmentsArgumentsOpenTheChatToo() {
        Fragment fragment = new Fragment();
        Bundle args = new Bundle();
        args.putString("targetId", "42");
        args.putString("targetType", "3");
        args.putString("bizType", "10211");
        // Unlike the intent extra above, a messageId in fragment arguments reaches the page
        // bundle.
        args.putString("messageId", "m1");
        fragment.setArguments(args);
        Map<String, Object> context = new HashMap<>();
        // Entries of the context map passed to the parser come back in result.contextMap.
        context.put("linkTraceId", "trace-1");
        AtomicReference<Throwable> error = new AtomicReference<>();

        ParserResult result = await(new ChatIntentParser(ID, context).parse(fragment), error);

        assertNull(error.get());
        assertNotNull(result);
        assertEquals("cc42", result.bundle.getString("conversation_code"));
        assertEquals("m1", result.bundle.getString("messageId"));
        assertEquals("trace-1", result.contextMap.get("linkTraceId"));
    }
    @Test
    public void aConversationOfUnknownBizTypeTakesTheStoredOneWhenTheLookupFails() {
        // Records biz type 10211 and target "42" for conversation code "cc9".
        LoadBizTypeStore.put("cc9", 10211, "42");
        Conversation passed = new Conversation();
        passed.setConversationCode("cc9");
        // "-1" is unknown to the mapper, which returns null for it, so the parser must fall back
        // on the stored biz type.
        passed.setConversationIdentifier(new ConversationIdentifier(Target.obtain("3", "x"), "-1", "U"));
        Bundle ext = new Bundle();
        // The conversation travels in the ext bundle, and the url bundle carries only the ccode.
        ext.putSerializable("conversation", passed);
        ext.putString("datasourceType", "im_cc");
        Bundle url = new Bundle();
        url.putString("ccode", "cc9");
        AtomicReference<Throwable> error = new AtomicReference<>();

        ParserResult result = await(new ChatIntentParser(ID, null).parse(ext, url), error);

        assertNull(error.get());
        // 10211 comes from LoadBizTypeStore, since the passed conversation only had "-1".
        assertEquals(10211, result.bundle.getInt("bizType"));
        assertEquals("mpm_chat_10211", result.bundle.getString("bizConfigCode"));
        // Here the ccode stays "cc9" as given, unlike the "0_U_cc42" built in the first test.
        assertEquals("cc9", result.bundle.getString("ccode"));
    }
}
