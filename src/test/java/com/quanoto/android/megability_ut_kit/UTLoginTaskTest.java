/*
 * Signs an account in through SessionManager and RemoteLoginImpl after MegaInitTask has run, then
 * runs UTLoginTask. The newest tracker event must be "signIn _adhoc" followed by the account's
 * tbUserId, and the login key must read "1". The @After method resets both singletons so the
 * signed-in state does not carry into other tests.
 */
package com.quanoto.android.megability_ut_kit;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quanoto.android.android4login.model.AccountInfoModel;
import com.quanoto.android.android4login.model.AccountSessionModel;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.service.SessionManager;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quick.qt.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** The sign-in task: reports the signed-in user's id to the tracker and sets its islogin property to "1". */
@RunWith(RobolectricTestRunner.class)
public class UTLoginTaskTest {

    @After
    public void signOut() {
        RemoteLoginImpl.getInstance().setAccountInfoModel(null);
        SessionManager.getInstance().clearSession();
    }

    @Test
    public void reportsTheSignedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // a signed-in account as the login flow leaves it: a live session and the account's user id
        AccountSessionModel session = new AccountSessionModel();
        session.setSessionId("sid-42");
        // The expiry is an hour past now (3600_000 ms), so the session is still live when the task
        // runs.
        session.setExpireTime(System.currentTimeMillis() + 3600_000L);
        SessionManager.getInstance().updateSession(session);
        AccountInfoModel account = new AccountInfoModel();
        account.tbUserId = "2088001";
        account.tbUserName = "小明";
        account.userInfoStr = "{}";
        RemoteLoginImpl.getInstance().setAccountInfoModel(account);
        // "0" is given for the login key first, so the "1" read back at the end can only come from
        // the task's run.
        MobclickAgent.O000000o(app, QTConstant.isLoginKey, "0");

        new UTLoginTask().run(app, new HashMap<String, Object>());

        List<String> events = MobclickAgent.events();
        assertEquals("signIn _adhoc 2088001", events.get(events.size() - 1));
        assertEquals("1", MobclickAgent.O000o00(app, QTConstant.isLoginKey));
    }
}
