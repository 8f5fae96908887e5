/*
 * Runs the video call page's QueryTask twice and counts only the gateway requests to the
 * pending-channel API: once with nobody signed in, then again after a live session and a guide
 * account are installed. The page is built from a deep link whose rtcPara carries the channel and
 * role. Requests the page sends while starting are cleared, so only QueryTask's requests are
 * counted. The @After hook resets the account, the session and the request log.
 */
package com.quanoto.android.miaojie_compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.quanoto.android.android4login.model.AccountInfoModel;
import com.quanoto.android.android4login.model.AccountSessionModel;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.service.SessionManager;
import com.quanoto.android.megability_kit.MegaInitTask;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/** The video call page's polling task asks the gateway whether the call is still pending, but only while a shopping guide is signed in. */
@RunWith(RobolectricTestRunner.class)
public class QueryTaskTest {

    /**
     * Each recorded request's apiName is compared with this exact string, so other gateway calls
     * the page makes are not counted.
     */
    private static final String PENDING = "mtop.alibaba.mos.community.video.queryPendingVideoChannel";

    /**
     * JUnit runs this even after a failed assertion, so a signed-in guide or leftover requests in
     * these process-wide singletons do not carry over into another test.
     */
    @After
    public void signOut() {
        RemoteLoginImpl.getInstance().setAccountInfoModel(null);
        SessionManager.getInstance().clearSession();
        Mtop.clearSent();
    }

    /**
     * Walks the whole request log and counts entries whose apiName equals PENDING; a log holding
     * one other request and two pending queries gives 2, and an empty log gives 0.
     */
    private static int pendingQueries() {
        int n = 0;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (PENDING.equals(r.apiName)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pollsOnlyForASignedInGuide() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliRtcChatActivity.class);
        // The JSON is URI-encoded so its braces and quotes survive as one rtcPara query value:
        // channel c-2, role guider.
        intent.setData(Uri.parse("miaojie://rtc/chat?rtcPara=" + Uri.encode("{\"channelId\":\"c-2\",\"role\":\"guider\"}")));
        ActivityController<AliRtcChatActivity> controller = Robolectric.buildActivity(AliRtcChatActivity.class, intent).setup();
        AliRtcChatActivity page = controller.get();
        // Drops whatever the page sent during setup, so the first count sees only the first
        // QueryTask run.
        Mtop.clearSent();

        // QueryTask is an inner class, so it is created on this page instance; with no session or
        // account set, no pending query may be sent.
        page.new QueryTask().run();
        assertEquals(0, pendingQueries());

        AccountSessionModel session = new AccountSessionModel();
        session.setSessionId("sid-guide");
        // Expires one hour ahead (3600_000 ms), so the session is still current when the task
        // runs.
        session.setExpireTime(System.currentTimeMillis() + 3600_000L);
        SessionManager.getInstance().updateSession(session);
        AccountInfoModel account = new AccountInfoModel();
        account.tbUserId = "2088777";
        // The guide id sits under guider.guiderId in the account's user-info JSON.
        account.userInfoStr = "{\"guider\":{\"guiderId\":\"G-31\"}}";
        RemoteLoginImpl.getInstance().setAccountInfoModel(account);

        page.new QueryTask().run();
        // Only asks for at least one pending query, not an exact count.
        assertTrue(pendingQueries() >= 1);
        controller.pause().stop().destroy();
    }
}
