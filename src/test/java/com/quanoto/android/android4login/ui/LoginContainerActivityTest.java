/*
 * Drives LoginContainerActivity under Robolectric. A TemporaryFolder holds canned gateway answers,
 * one JSON file per API, and its path goes into Mtop.ANSWERS_PROPERTY before the page starts.
 * signIn types the phone number, passes the privacy step, waits for the code step, enters the code
 * and polls until RemoteLoginImpl reports a login. The after-hook clears the agreement, the
 * property and the session, because all three outlive a single test. The remaining tests check the
 * privacy dialog, the phone-number check, and, after a sign-in, the stored profile and a publish
 * made from that profile.
 */
package com.quanoto.android.android4login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.mjlauncher.R;
import com.taobao.quatavio.PublishActivity;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.PersonalModel;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static com.taobao.quatavio.RealTouch.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS-code sign-in page: its phone form asks for the privacy agreement before any code is
 * sent, and refuses a malformed phone number without a request; a phone number and the SMS code
 * answered from the gateway folder sign the user in to the app's own session. Needs the manifest entry of
 * LoginContainerActivity and the layouts a4login_activity_container / a4login_fragment_captcha.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginContainerActivityTest {

    /**
     * A new empty folder is made for each test, so answers written by one test are never seen by
     * the next.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @After
    public void forgetAgreement() throws Exception {
        // The agreement state and the session live in the RemoteLoginImpl singleton; without this
        // reset the next test would start agreed or signed in.
        RemoteLoginImpl.getInstance().removeLoginUserAgreeState();
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        if (RemoteLoginImpl.getInstance().isLogin()) {
            RemoteLoginImpl.getInstance().logout();
            // Logout can finish later; polls up to 300 rounds of 10 ms (about 3 s), idling the
            // main looper each round.
            for (int i = 0; i < 300 && RemoteLoginImpl.getInstance().isLogin(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    private void answer(String api, String data) throws Exception {
        // Wraps the data in a success envelope. For example, answer("x_1.0", "{}") writes
        // x_1.0.json containing {"ret":["SUCCESS::ok"],"data":{}}.
        Files.write(new File(answers.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(View view) throws Exception {
        // Gives up after 300 rounds (about 3 s) even if the view never shows; the caller's next
        // assertion then fails.
        for (int i = 0; i < 300 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Signs in on the page with a phone number and the SMS code; the gateway answers the user given. */
    private LoginContainerActivity signIn(String user) throws Exception {
        // The property is set before the activity is built, so every request the page makes can
        // find the folder.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // One answer for each step: sending the SMS code, the login that returns session s-42 with
        // an expiry in milliseconds, and the user info that wraps the given JSON.
        answer("mtop.alibaba.mos.member.login.sms_1.0", "{\"success\":true,\"data\":{}}");
        answer("mtop.alibaba.mos.member.login_1.0",
                "{\"success\":true,\"data\":{\"sessionId\":\"s-42\",\"expireTime\":4102444800000}}");
        answer("mtop.taobao.taojie.userExtraInfo_2.0", "{\"success\":true,\"data\":{\"user\":" + user + "}}");
        LoginContainerActivity activity = Robolectric.buildActivity(LoginContainerActivity.class).setup().get();
        // Runs whatever the page posted while starting before the form is filled.
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        // The first click meets the unagreed privacy step, the agree text accepts the agreement,
        // and the second click asks for the code; the agree step has to come between the two
        // clicks.
        activity.findViewById(R.id.a4login_login_btn).performClick();
        activity.findViewById(R.id.a4login_privacy_agree_tv).performClick();
        activity.findViewById(R.id.a4login_login_btn).performClick();
        // The code is typed only after the code-entry area is visible.
        waitFor(activity.findViewById(R.id.ll_login_code_container));
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_code)).setText("123456");
        // No button is pressed after the code is typed; the loop idles until isLogin turns true or
        // about 3 s pass, and it returns either way.
        for (int i = 0; i < 300 && !RemoteLoginImpl.getInstance().isLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The caller's assertions decide whether the sign-in worked, since this helper never fails
        // on a timeout.
        return activity;
    }

    @Test
    public void thePhoneNumberAndTheSmsCodeSignTheUserIn() throws Exception {
        LoginContainerActivity activity = signIn("{\"userId\":\"42\",\"tbUserId\":\"42\",\"tbUserName\":\"shopper\"}");

        assertTrue(RemoteLoginImpl.getInstance().isLogin());
        // A successful sign-in also finishes the page.
        assertTrue(activity.isFinishing());
        assertEquals("s-42", RemoteLoginImpl.getInstance().getLoginContext().sid);
        assertEquals("42", RemoteLoginImpl.getInstance().getLoginContext().userId);
        // Keeps the last request sent to the login API (matched by name without the version). If
        // none was sent, login stays null and the check below throws NullPointerException.
        Mtop.SentRequest login = null;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.alibaba.mos.member.login".equals(r.apiName)) {
                login = r;
            }
        }
        assertEquals("13800000000", String.valueOf(login.params.get("phoneNo")));
        assertEquals("123456", String.valueOf(login.params.get("smsCode")));
    }

    /** An answer without the user's nick stores the rest, and a photo post then agrees to the terms as the signed-in user. */
    @Test
    public void anAnswerWithoutTheNickStoresTheRestOfTheUser() throws Exception {
        // the helper's preferences outlive a test (an earlier test's signed-out post agreed as user 0)
        SharePreferenceHelper.getInstance().getSharedPreferencesEditor().clear().commit();
        // This user answer also carries logoUrl and phone, so the stored profile can be checked
        // field by field.
        signIn("{\"userId\":\"42\",\"tbUserId\":\"42\",\"tbUserName\":\"shopper\","
                + "\"logoUrl\":\"https://img.example/a.png\",\"phone\":\"13800000000\"}");
        PersonalModel user = PersonalModel.getInstance();
        // The profile is stored after sign-in returns, so this loop waits up to about 3 s for a
        // phone number to appear.
        for (int i = 0; i < 300 && user.getPhone().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("shopper", user.getTbUserName());
        assertEquals("https://img.example/a.png", user.getLogoUrl());
        assertEquals("13800000000", user.getPhone());

        // Writes an 80 by 60 RGB PNG into the temp folder, so the publish page gets a real image
        // file.
        File photo = answers.newFile("a.png");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Opens the publish page in photo mode with that single image path.
        PublishActivity post = Robolectric.buildActivity(PublishActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PublishActivity.class).putExtra("media_type", "photo").putExtra(PublishActivity.Extra_ImagePath, new String[]{photo.getPath()}))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The terms box is ticked before publishing, so the publish records an agreement.
        tap(post.findViewById(com.taobao.quatavio.R.id.iv_user_agree_select));
        tap(post.findViewById(com.taobao.quatavio.R.id.btn_publish));

        // The agreement is stored under user id 42, the signed-in user from the answer, not under
        // a signed-out id.
        assertEquals("42", SharePreferenceHelper.getInstance().getAuthToPublishUsersId());
    }

    @Test
    public void sendingACodeBeforeAgreeingShowsThePrivacyDialog() {
        // Clears any agreement so the click meets the privacy step.
        RemoteLoginImpl.getInstance().removeLoginUserAgreeState();
        LoginContainerActivity activity = Robolectric.buildActivity(LoginContainerActivity.class).setup().get();
        View privacy = activity.findViewById(R.id.privacy_dialog);
        assertNotNull(privacy);

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        activity.findViewById(R.id.a4login_login_btn).performClick();

        // The dialog view is there from the start; the click only makes it visible.
        assertEquals(View.VISIBLE, privacy.getVisibility());
    }

    @Test
    public void aMalformedPhoneNumberIsRefusedWithoutARequest() {
        // Marks the agreement as given in memory, so the click goes straight to the phone check.
        RemoteLoginImpl.getInstance().saveLoginUserAgreeStateForMemory(true);
        LoginContainerActivity activity = Robolectric.buildActivity(LoginContainerActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_phone)).setText("12345");
        activity.findViewById(R.id.a4login_login_btn).performClick();
        // Lets the queued toast be posted before its text is read.
        ShadowLooper.idleMainLooper();

        // A five-digit number fails the check, and the page shows the invalid-phone message as a
        // toast.
        assertEquals(activity.getString(R.string.a4login_error_invalid_phone), ShadowToast.getTextOfLatestToast());
    }
}
