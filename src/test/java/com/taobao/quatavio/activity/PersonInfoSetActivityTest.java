/*
 * Tests saving the profile nick through the top bar's right button, with Mtop answers read from a
 * temporary folder. setUp writes a success answer for updateUser. tearDown unsets the folder,
 * clears the stored user-agreement state, and logs out, polling until the logout completes so the
 * next test starts signed out. The first test signs in through the real login page using canned
 * SMS, login and user-info answers, then opens the profile with the signed-in user's id. The
 * second sets the user id and nick on PersonalModel directly. Both reach the private tBarBusiness
 * field by reflection to press save.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for PersonInfoSetActivity and the layout activity_person_edit
// (top_bar, person_nick, person_info, ...).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.android4login.ui.LoginContainerActivity;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.taobao.quatavio.R;
import com.taobao.quatavio.model.PersonalModel;

import mtopsdk.mtop.intf.Mtop;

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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** On the user's own profile, a changed nick is saved to the server and kept locally once saved. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoSetActivityTest {
    private static final String API = "mtop.taobao.taojie.updateUser";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        // Undoes the agreement flag that the login test sets, so it does not carry into other
        // tests.
        RemoteLoginImpl.getInstance().removeLoginUserAgreeState();
        if (RemoteLoginImpl.getInstance().isLogin()) {
            RemoteLoginImpl.getInstance().logout();
            // Logout may complete asynchronously, so the looper is idled until isLogin turns false
            // or 300 rounds pass.
            for (int i = 0; i < 300 && RemoteLoginImpl.getInstance().isLogin(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    /**
     * Writes an answer file named exactly api + ".json", so callers put the version in the name;
     * unlike setUp's file, it has no api or v fields.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(folder.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** Signed in on the login page (README "Signing in"), the user's own profile, opened as 我的 opens it, saves under the user's id. */
    @Test
    public void savesUnderTheIdOfTheUserSignedInOnTheLoginPage() throws Exception {
        answer("mtop.alibaba.mos.member.login.sms_1.0", "{\"success\":true,\"data\":{}}");
        answer("mtop.alibaba.mos.member.login_1.0", "{\"success\":true,\"data\":{\"sessionId\":\"s-42\",\"expireTime\":4102444800000}}");
        answer("mtop.taobao.taojie.userExtraInfo_2.0", "{\"success\":true,\"data\":{\"user\":{\"tbUserId\":\"42\",\"tbUserName\":\"shopper\"}}}");
        RemoteLoginImpl.getInstance().saveLoginUserAgreeStateForMemory(true);
        LoginContainerActivity login = Robolectric.buildActivity(LoginContainerActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        // The click, with a phone number filled in, starts the SMS step; the code container
        // turning visible marks that step as done.
        login.findViewById(R.id.a4login_login_btn).performClick();
        for (int i = 0; i < 300 && login.findViewById(R.id.ll_login_code_container).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ((EditText) login.findViewById(R.id.et_code)).setText("123456");
        // No click follows typing the code; the loop waits up to 300 rounds for the login page to
        // finish on its own.
        for (int i = 0; i < 300 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The id comes from PersonalModel, which sign-in filled from the tbUserId in the user-info
        // answer, so the profile opens as the signed-in user's own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoSetActivity.class)
                .putExtra(PersonInfoSetActivity.KEY_TRANS_USER_ID, PersonalModel.getInstance().getCurrentUserId());
        PersonInfoSetActivity activity = Robolectric.buildActivity(PersonInfoSetActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.person_nick)).setText("小明");
        // tBarBusiness is private, so reflection is how both tests reach the top bar's right
        // button; renaming that field breaks them.
        Field bar = PersonInfoSetActivity.class.getDeclaredField("tBarBusiness");
        bar.setAccessible(true);
        ((BaseTopBarBusiness) bar.get(activity)).rView.getTvRight().performClick();
        // Waits up to 500 rounds until an updateUser request has been recorded.
        for (int i = 0; i < 500 && Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The user_id parameter must be the signed-in id, 42, as a string.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName) && "42".equals(r.params.get("user_id"))));
    }

    @Test
    public void savesTheChangedNick() throws Exception {
        // The id set here matches the extra below, so the screen opens the user's own profile with
        // this stored nick.
        PersonalModel.getInstance().setCurrentUserId(88L);
        PersonalModel.getInstance().setUserNick("旧昵称");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoSetActivity.class)
                .putExtra(PersonInfoSetActivity.KEY_TRANS_USER_ID, 88L);
        PersonInfoSetActivity activity = Robolectric.buildActivity(PersonInfoSetActivity.class, intent).setup().get();

        EditText nick = activity.findViewById(R.id.person_nick);
        // The nick field starts from the locally stored nick.
        assertEquals("旧昵称", nick.getText().toString());
        nick.setText("小明");
        Field bar = PersonInfoSetActivity.class.getDeclaredField("tBarBusiness");
        bar.setAccessible(true);
        ((BaseTopBarBusiness) bar.get(activity)).rView.getTvRight().performClick();

        // Polls up to 500 rounds until the latest toast is the saved message.
        for (int i = 0; i < 500 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "88".equals(r.params.get("user_id")) && r.params.get("json").contains("小明")));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Once the save succeeds, the local nick holds the new value.
        assertEquals("小明", PersonalModel.getInstance().getUserNick());
    }
}
