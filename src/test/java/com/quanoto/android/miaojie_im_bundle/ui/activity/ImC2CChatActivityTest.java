package com.quanoto.android.miaojie_im_bundle.ui.activity;

// Needs the manifest entry for ImC2CChatActivity and the layout im_activity_im_c2_chat (chat_fragment_container).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quanoto.android.android4login.model.AccountInfoModel;
import com.quanoto.android.android4login.model.AccountSessionModel;
import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.service.SessionManager;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.miaojie_im_bundle.R;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImC2CChatFragment;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

/** The one-to-one chat link checks the other user's IM account and, when it exists, opens the chat with that user; older history shows its entry. */
@RunWith(RobolectricTestRunner.class)
public class ImC2CChatActivityTest {

    /**
     * A fresh folder for each test, so one test's checkImAccount answer never serves the other.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Points Mtop at this test's folder and empties its request log, so the checkImAccount
        // search finds only this test's requests.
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
        // The deadline is 5000 ms from now. On timeout the loop just stops, and the assertions
        // after it report the failure.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything the final answer posted, so the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatLinkOpensTheChatWithThatUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // A successful checkImAccount answer, so the chat should open.
        Files.write(new File(answers.getRoot(), "mtop.alibaba.mos.community.checkImAccount_1.0.json").toPath(),
                ("{\"api\":\"mtop.alibaba.mos.community.checkImAccount\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"success\":true}}").getBytes(StandardCharsets.UTF_8));
        // hasHistory is the string "true", not a boolean, and comes with a link; this answer
        // drives the history entry checked later.
        Files.write(new File(answers.getRoot(), "mtop.alibaba.mos.community.history.exist_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"model\":{\"hasHistory\":\"true\",\"link\":\"https://m.example.com/history\"}}}")
                        .getBytes(StandardCharsets.UTF_8));
        AccountSessionModel session = new AccountSessionModel();
        session.setSessionId("sid-chat");
        // An expiry one hour (3,600,000 ms) ahead keeps the app session live throughout.
        session.setExpireTime(System.currentTimeMillis() + 3600_000L);
        SessionManager.getInstance().updateSession(session);
        AccountInfoModel account = new AccountInfoModel();
        account.tbUserId = "2088001";
        account.userInfoStr = "{}";
        RemoteLoginImpl.getInstance().setAccountInfoModel(account);
        // The IM login uses the same user ID as the app account and is idled into place before the
        // link opens.
        TUILogin.login(app, 1400001, "2088001", "sig", null);
        shadowOf(Looper.getMainLooper()).idle();

        // The explicit component makes the intent open ImC2CChatActivity. The tbUserId in the data
        // is the other user to chat with.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://im/chat?tbUserId=2088999"), app, ImC2CChatActivity.class);
        ImC2CChatActivity activity = Robolectric.buildActivity(ImC2CChatActivity.class, link).setup().get();
        // The fragment is awaited rather than asserted right after setup(), because it appears
        // only once the account check has been answered.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container) != null);

        Fragment chat = activity.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container);
        assertTrue(String.valueOf(chat), chat instanceof ImC2CChatFragment);
        // The chat's ID must equal the tbUserId taken from the link.
        assertEquals("2088999", ((ImC2CChatFragment) chat).getChatInfo().getId());
        boolean checked = false;
        // Only the last checkImAccount request decides the flag, so a later request without
        // "2088999" in its data would set it back to false.
        for (int i = 0; i < Mtop.sent().size(); i++) {
            if ("mtop.alibaba.mos.community.checkImAccount".equals(Mtop.sent().get(i).apiName)) {
                checked = Mtop.sent().get(i).data.contains("2088999");
            }
        }
        assertTrue(checked);

        // The server has older history: its entry shows, and the input bar sits at the window's bottom.
        View history = chat.getView().findViewById(R.id.tv_history_message);
        // The history entry is awaited separately, because it depends on the second answer.
        await(() -> history.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, history.getVisibility());
        // chatView is read by reflection under that exact private field name; renaming the field
        // breaks this line.
        View input = ((ChatView) ReflectionHelpers.getField(chat, "chatView")).getInputLayout();
        int[] at = new int[2];
        input.getLocationInWindow(at);
        assertTrue(input.getHeight() > 0);
        // The input's top in window coordinates plus its height must equal the decor view's
        // height. For example, a 140 px high input in a 1920 px window must start at y 1780.
        assertEquals(activity.getWindow().getDecorView().getHeight(), at[1] + input.getHeight());
    }

    @Test
    public void aFailedAccountCheckSaysSoAndClosesTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // The ret entry is a FAIL code with an empty data object, so the account check fails.
        Files.write(new File(answers.getRoot(), "mtop.alibaba.mos.community.checkImAccount_1.0.json").toPath(),
                ("{\"api\":\"mtop.alibaba.mos.community.checkImAccount\",\"v\":\"1.0\","
                        + "\"ret\":[\"FAIL_SYS_SERVICE_INNER_FAULT::服务繁忙，请稍后再试\"],\"data\":{}}").getBytes(StandardCharsets.UTF_8));
        AccountSessionModel session = new AccountSessionModel();
        session.setSessionId("sid-chat");
        session.setExpireTime(System.currentTimeMillis() + 3600_000L);
        SessionManager.getInstance().updateSession(session);
        AccountInfoModel account = new AccountInfoModel();
        account.tbUserId = "2088001";
        account.userInfoStr = "{}";
        RemoteLoginImpl.getInstance().setAccountInfoModel(account);
        TUILogin.login(app, 1400001, "2088001", "sig", null);
        shadowOf(Looper.getMainLooper()).idle();

        // A different user, 2088777, so a failure cannot be confused with the first test's chat.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://im/chat?tbUserId=2088777"), app, ImC2CChatActivity.class);
        ImC2CChatActivity activity = Robolectric.buildActivity(ImC2CChatActivity.class, link).setup().get();
        // Waits until finish() has been called. isFinishing is true from then on, even before the
        // activity is destroyed.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // No chat fragment was ever added to the container.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container));
        // A toast must have been shown; its text is not checked.
        assertNotNull(ShadowToast.getLatestToast());
    }
}
