/*
 * Checks that IMLoginTask, given a live session and a signed-in account, requests generateImSig
 * through Mtop. It must then log TUILogin in as the account's tbUserId, using the sdkAppId from
 * the answer. The answer is a JSON file in a per-test temporary folder, whose path is given in the
 * mtop.answers property, and Mtop.sent() logs each request so the test can confirm the API was
 * called. tearDown signs the user out of the app and of IM and clears the property, so the
 * singletons start clean in other tests.
 */
package com.quanoto.android.miaojie_im_bundle;

import static org.junit.Assert.assertEquals;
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

/** The sign-in task fetches the IM signature for the signed-in user and logs the user in to IM with it. */
@RunWith(RobolectricTestRunner.class)
public class IMLoginTaskTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Points Mtop at this test's folder and empties its log of sent requests, so the later
        // check finds only this test's requests.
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
        // The deadline is 5000 ms from now. On timeout the loop simply stops, and the assertions
        // after it report the failure.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedInUserIsLoggedInToIm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MegaInitTask runs first. The logout then ensures that a login seen later can only have
        // come from IMLoginTask.
        new MegaInitTask().run(app, new HashMap<String, Object>());
        TUILogin.logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The answer file is named from the API name and its version "1.0". Its sdkAppId 1400001
        // is the value checked at the end.
        Files.write(new File(answers.getRoot(), "mtop.alibaba.mos.community.generateImSig_1.0.json").toPath(),
                ("{\"api\":\"mtop.alibaba.mos.community.generateImSig\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"success\":true,\"userSig\":\"sig-abc\",\"sdkAppId\":1400001}}")
                        .getBytes(StandardCharsets.UTF_8));
        AccountSessionModel session = new AccountSessionModel();
        session.setSessionId("sid-im");
        // An expiry 3,600,000 ms (one hour) ahead keeps the session live for the whole test.
        session.setExpireTime(System.currentTimeMillis() + 3600_000L);
        SessionManager.getInstance().updateSession(session);
        AccountInfoModel account = new AccountInfoModel();
        account.tbUserId = "2088123";
        account.userInfoStr = "{}";
        RemoteLoginImpl.getInstance().setAccountInfoModel(account);

        // The task must use the account and session set above. Its login completes only after the
        // answer, hence the wait that follows.
        new IMLoginTask().run(app, new HashMap<String, Object>());
        await(() -> TUILogin.getLoginUser() != null);

        // ORs over every logged request, so the flag is true if any request was generateImSig,
        // whatever its position or count.
        boolean asked = false;
        for (Mtop.SentRequest request : Mtop.sent()) {
            asked |= "mtop.alibaba.mos.community.generateImSig".equals(request.apiName);
        }
        org.junit.Assert.assertTrue(asked);
        assertEquals("2088123", TUILogin.getLoginUser());
        // 1400001 appears only in the answer file, so matching it shows the task logged in with
        // the answer's sdkAppId.
        assertEquals(1400001, TUILogin.getSdkAppId());
    }
}
