/*
 * Drives the IM ability end to end through the global ability hub, which the app's start task
 * fills. The call helper makes one asynchronous hub call, drains the main looper so queued
 * callbacks run, and returns the single answer. One message map is reused for two calls: first
 * with a receiver, then with the receiver removed.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page sends a chat message through the IM ability: before the chat SDK signs in it gets that error, and a message without a receiver is refused. */
@RunWith(RobolectricTestRunner.class)
public class IMAbilityWrapperTest {

    /**
     * Answers the listener collects. It is cleared at the start of every call, so each call sees
     * only its own answer.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();

    /**
     * Sends one hub call with no ability context and returns its answer. It fails unless exactly
     * one answer arrived after the main looper was idled, so a call that answers twice or never
     * fails here.
     */
    private ExecuteResult call(AbilityHubAdapter hub, String ability, String api, Map<String, Object> params) {
        answers.clear();
        hub.asyncCall(ability, api, null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
        // Callbacks posted to the main looper run only when it is idled; without this the list
        // could still be empty at the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The list's string is the failure message, so an unexpected count shows what actually
        // came back.
        assertEquals(answers.toString(), 1, answers.size());
        return answers.get(0);
    }

    @Test
    public void messagesNeedASignedInChatAndAReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // The start task registers the abilities in AbilityHubStorage; the lookup on the next line
        // depends on it having run.
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Confirms that "im" in the web namespace builds the wrapper, so the calls below exercise
        // it and not some other registration.
        assertTrue(AbilityHubStorage.getAbilityHub().get("im", "web", "").build() instanceof IMAbilityWrapper);
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(app));
        Map<String, Object> message = new HashMap<>();
        message.put("receiverUserID", "guide_1024");
        message.put("messageContent", "在吗");

        // The message has both fields, so the error can only come from the chat not being signed
        // in.
        ExecuteResult notSignedIn = call(hub, "im", "sendMessage", message);
        assertEquals(ExecuteResult.STATUS_ERROR, notSignedIn.getStatusCode());
        assertEquals("腾讯Im未登录", ((ErrorResult) notSignedIn).getCode());

        // The same map without the receiver; code "400" marks it as refused for the missing field.
        message.remove("receiverUserID");
        ExecuteResult refused = call(hub, "im", "sendMessage", message);
        assertEquals("400", ((ErrorResult) refused).getCode());
    }
}
