/*
 * Checks that IMGenMainTask requests an IM signature and logs in to TUILogin only while
 * SessionManager holds a session that has not expired. Mtop answers come from JSON files in a
 * per-test temporary folder, whose path is given in the mtop.answers property. Mtop.sent() logs
 * every request, which lets the test see whether generateImSig was asked. The same task is run
 * twice, first with an expired session and then with a live one. tearDown resets the account, the
 * session and the IM login, so these singletons carry nothing into other tests.
 */
package com.quanoto.android.miaojie_im_bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quanoto.android.android4login.model.AccountInfoModel;
import com.quanoto.android.android4login.model.AccountSessionModel;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.service.SessionManager;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.tencent.qcloud.tuicore.TUILogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

/** The main-page IM task logs in to IM only while the app's session is live: an account whose session has expired is not logged in. */
@RunWith(RobolectricTestRunner.class)
public class IMGenMainTaskTest {

    /**
     * TemporaryFolder makes a fresh folder for each test and deletes it afterwards, so answer
     * files from one test never serve another.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Points Mtop at this test's folder and empties its log of sent requests, so later checks
        // see only the requests made by this test.
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
        // Signs the user out of the app and of IM again, as a logout leaves them.
        RemoteLoginImpl.getInstance().setAccountInfoModel(new AccountInfoModel());
        SessionManager.getInstance().clearSession();
        TUILogin.logout(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mtop stand-in answers on its own thread: runs the main looper until the condition holds (5 s at most). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The deadline is 5000 ms from now. The loop stops as soon as the condition holds or time
        // runs out, and never fails by itself: the assertions that follow decide the outcome.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything the final answer posted, so the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces the current session with one whose expiry is the given time in milliseconds since
     * the epoch.
     */
    private static void session(long expires) {
        AccountSessionModel session = new AccountSessionModel();
        session.setSessionId("sid-main");
        session.setExpireTime(expires);
        SessionManager.getInstance().updateSession(session);
    }

    @Test
    public void logsInOnlyWithALiveSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MegaInitTask runs before the IM task, as in the other IM tests. The logout then makes
        // sure the test starts signed out of IM.
        new MegaInitTask().run(app, new HashMap<String, Object>());
        TUILogin.logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The file name is the API name, "_", the version and ".json". The body reports success
        // and carries the userSig and sdkAppId.
        Files.write(new File(answers.getRoot(), "mtop.alibaba.mos.community.generateImSig_1.0.json").toPath(),
                ("{\"api\":\"mtop.alibaba.mos.community.generateImSig\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"success\":true,\"userSig\":\"sig-main\",\"sdkAppId\":1400002}}")
                        .getBytes(StandardCharsets.UTF_8));
        AccountInfoModel account = new AccountInfoModel();
        account.tbUserId = "2088456";
        account.userInfoStr = "{}";
        // The account is set while a live session (expiring one hour, 3,600,000 ms, from now) is
        // in place; then the session is swapped for one that expired 1000 ms ago.
        session(System.currentTimeMillis() + 3600_000L);
        RemoteLoginImpl.getInstance().setAccountInfoModel(account);
        session(System.currentTimeMillis() - 1000L);

        // With the expired session the task must send no generateImSig request and must leave IM
        // without a login user.
        new IMGenMainTask().run(app, new HashMap<String, Object>());
        shadowOf(Looper.getMainLooper()).idle();
        // Every logged request is checked, not just the last one, so any generateImSig request
        // fails the test.
        for (int i = 0; i < Mtop.sent().size(); i++) {
            assertFalse(Mtop.sent().get(i).apiName.equals("mtop.alibaba.mos.community.generateImSig"));
        }
        assertNull(TUILogin.getLoginUser());

        // The session now expires an hour ahead, so the same task must fetch the signature and log
        // in as the account's tbUserId "2088456".
        session(System.currentTimeMillis() + 3600_000L);
        new IMGenMainTask().run(app, new HashMap<String, Object>());
        // The login only happens after the signature answer arrives, so the test polls instead of
        // asserting straight away.
        await(() -> TUILogin.getLoginUser() != null);
        assertEquals("2088456", TUILogin.getLoginUser());
    }
}
