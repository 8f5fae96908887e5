/*
 * Calls the "im" ability through an AbilityHubAdapter built for a web page, and checks sendMessage
 * against the IM login state recorded in TUILogin. The send helper collects each non-null callback
 * result and idles the main looper, so results posted there are already in the list when the
 * assertions run. The sent-message list of V2TIMManager is read through its shared instance and
 * may hold messages from earlier tests, so counts are taken relative to its size at the start. The
 * second test calls IMAbility.getIMUserInfo directly and expects the requested user's ID under
 * "userID" in targetUserInfo.
 */
package com.quanoto.android.miaojie_im_bundle.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.abilityidl.ability.IIMQueryIMUserInfoEvent;
import com.quanoto.android.abilityidl.ability.IMQueryUserInfoParams;
import com.quanoto.android.abilityidl.ability.IMQueryUserInfoResult;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page sends a text through the IM ability (IMAbility, registered as "im"): refused while IM is
 * not logged in, sent to the receiver once it is.
 */
@RunWith(RobolectricTestRunner.class)
public class IMAbilityTest {

    @After
    public void tearDown() {
        // The test logs in to IM; log out again.
        TUILogin.logout(null);
        // Idles so that the posted logout has taken effect before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fresh list for each test object. The first test clears it between its two sends.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();

    private void send(AbilityHubAdapter hub) {
        Map<String, Object> params = new HashMap<>();
        params.put("messageType", "text");
        params.put("messageContent", "这件还有M码吗？");
        params.put("receiverUserID", "2088999");
        // Null results are skipped, so only real answers count toward the single expected result.
        hub.asyncCall("im", "sendMessage", null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                if (result != null) {
                    answers.add(result);
                }
            }
        });
        // Runs the work posted to the main thread, so the callback has fired before the caller
        // reads the answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textIsSentOnlyWhenImIsLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // The hub is built after MegaInitTask has run and is bound to the application as its
        // context.
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(app));
        // Logs out first, so the first send always meets a logged-out IM, even if an earlier test
        // left a login behind.
        TUILogin.logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        int before = V2TIMManager.getInstance().getSentMessages().size();

        send(hub);
        // answers.toString() is the failure message, so a wrong count shows what actually arrived.
        assertEquals(answers.toString(), 1, answers.size());
        assertTrue(answers.get(0) instanceof ErrorResult);
        // The refusal must send nothing: the count stays at its starting value.
        assertEquals(before, V2TIMManager.getInstance().getSentMessages().size());

        TUILogin.login(app, 1400001, "2088001", "sig", null);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that the second send's answer is at index 0.
        answers.clear();
        send(hub);

        assertEquals(answers.toString(), 1, answers.size());
        assertEquals(answers.toString(), ExecuteResult.STATUS_FINISHED, answers.get(0).getStatusCode());
        List<V2TIMMessage> sent = V2TIMManager.getInstance().getSentMessages();
        assertEquals(before + 1, sent.size());
        // The new message sits at index "before", right after any messages sent earlier.
        assertEquals("这件还有M码吗？", sent.get(before).getTextElem().getText());
        assertEquals("2088999", sent.get(before).getUserID());
    }

    @Test
    public void theTargetUsersProfileIsReturnedAsTheTarget() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        TUILogin.login(app, 1400001, "2088001", "sig", null);
        shadowOf(Looper.getMainLooper()).idle();
        List<IMQueryUserInfoResult> results = new ArrayList<>();

        // The first argument is null; the params name "2088999" as the user to look up.
        new IMAbility().getIMUserInfo(null, IMQueryUserInfoParams.createInstanceOrNull("2088999"), new IIMQueryIMUserInfoEvent() {
            @Override
            public void onComplete(IMQueryUserInfoResult result) {
                results.add(result);
            }

            @Override
            public void onError(ErrorResult result) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        // A missing targetUserInfo yields null here, so the test fails as a normal assertion
        // rather than with a NullPointerException.
        assertEquals("2088999", results.get(0).targetUserInfo == null ? null : results.get(0).targetUserInfo.get("userID"));
    }
}
