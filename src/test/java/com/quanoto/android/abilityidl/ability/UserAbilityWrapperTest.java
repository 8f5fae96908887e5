/*
 * Asks the "UserForHyper" ability whether anyone is signed in, and who. The login state lives in
 * the RemoteLoginImpl and SessionManager singletons. The test clears both before its first checks,
 * and signOut clears them again after each test. call clears answers, makes the call with empty
 * params and asserts exactly one non-null answer right away. With both cleared, getUser fails and
 * isLogin is false. After a session and an account are set, getUser finishes with the account's id
 * and isLogin is true.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.android4login.model.AccountInfoModel;
import com.quanoto.android.android4login.model.AccountSessionModel;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.service.SessionManager;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A page asks the user ability (the hyper form) who is signed in: nobody gives error 1000, a signed-in account its user id. */
@RunWith(RobolectricTestRunner.class)
public class UserAbilityWrapperTest {

    @After
    public void signOut() {
        // Both the account and the session are cleared, so later tests in the process start signed
        // out.
        RemoteLoginImpl.getInstance().setAccountInfoModel(null);
        SessionManager.getInstance().clearSession();
    }

    private final List<ExecuteResult> answers = new ArrayList<>();

    /**
     * No looper is idled, so both getUser and isLogin must answer synchronously.
     */
    private ExecuteResult call(AbilityHubAdapter hub, String api) {
        answers.clear();
        hub.asyncCall("UserForHyper", api, null, new HashMap<String, Object>(), new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                // Null results are dropped, so the size check counts only real answers.
                if (result != null) {
                    answers.add(result);
                }
            }
        });
        assertEquals(answers.toString(), 1, answers.size());
        return answers.get(0);
    }

    @Test
    public void answersWhoIsSignedIn() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Confirms the init task registered UserAbilityWrapper for "UserForHyper" in the web env.
        assertTrue(AbilityHubStorage.getAbilityHub().get("UserForHyper", "web", "").build() instanceof UserAbilityWrapper);
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(RuntimeEnvironment.getApplication()));
        // nobody signed in (the login state is process-wide)
        SessionManager.getInstance().clearSession();
        RemoteLoginImpl.getInstance().setAccountInfoModel(null);

        ExecuteResult nobody = call(hub, "getUser");
        assertTrue(nobody.toString(), nobody instanceof ErrorResult);
        // With nobody signed in, getUser answers with an ErrorResult whose code is the string
        // "1000", not with empty data.
        assertEquals("1000", ((ErrorResult) nobody).getCode());
        assertEquals(Boolean.FALSE, call(hub, "isLogin").getData().get("result"));

        // The session expires 3600_000 ms, one hour, after the current time, so it is still valid
        // when the calls below run.
        AccountSessionModel session = new AccountSessionModel();
        session.setSessionId("sid-7");
        session.setExpireTime(System.currentTimeMillis() + 3600_000L);
        SessionManager.getInstance().updateSession(session);
        AccountInfoModel account = new AccountInfoModel();
        account.tbUserId = "2088007";
        account.tbUserName = "小红";
        account.userInfoStr = "{}";
        // Setting the account after the session gives the ability both halves of the signed-in
        // state before the next call.
        RemoteLoginImpl.getInstance().setAccountInfoModel(account);

        ExecuteResult user = call(hub, "getUser");
        assertEquals(user.toString(), ExecuteResult.STATUS_FINISHED, user.getStatusCode());
        // userId in the answer is taken from the account's tbUserId.
        assertEquals("2088007", user.getData().get("userId"));
        assertEquals(Boolean.TRUE, call(hub, "isLogin").getData().get("result"));
    }
}
