package com.quanoto.android.startup.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.quanoto.android.android4login.model.AccountInfoModel;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.loginapi.LoginAction;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.startup.MainInitTask;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/**
 * When the signed-in user's info is refreshed (not by auto-login), the login-state receiver that
 * the start registers ({@code LoginStateReceiver}) tells the app's pages about the login, clears the kept login type and sends
 * the member-login request that sets up the delivery address.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateReceiverTest {

    private final List<Object> events = new ArrayList<>();

    public void onEvent(LoginMjEvent event) {
        events.add(event);
    }

    public void onEvent(LoginTbEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<>());
        Mtop.clearSent();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RemoteLoginImpl.getInstance().setAccountInfoModel(null);
    }

    @Test
    public void aUserInfoRefreshAnnouncesTheLoginAndSendsTheMemberLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteLoginImpl.getInstance().saveLoginType("password");
        // As the login sets it before the refresh: the user, with the answer it came in.
        AccountInfoModel account = new AccountInfoModel();
        account.userInfoStr = "{}";
        RemoteLoginImpl.getInstance().setAccountInfoModel(account);
        new MainInitTask().run(app, new HashMap<>());

        app.sendBroadcast(new Intent(LoginAction.USERINFO_REFRESH_SUCCESS.name()).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && Mtop.sent().isEmpty(); i++) {
            Thread.sleep(20);
        }

        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof LoginMjEvent);
        assertTrue(events.get(1) instanceof LoginTbEvent);
        assertTrue(TextUtils.isEmpty(RemoteLoginImpl.getInstance().getLoginType()));
        Mtop.SentRequest login = null;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.mos.msc.member.login".equals(r.apiName)) {
                login = r;
            }
        }
        assertEquals("MJ", login.params.get("source"));
    }
}
