/*
 * Opens the card holder's profile screen for card 8800123 against a canned getProfile answer and
 * waits until the answer has filled the form. One test checks visible labels and values with
 * RealTouch.shown, which is non-null when the text is found under the given view. It then taps the
 * gender and birthday rows and inspects the latest dialog through ShadowDialog. The other test
 * leaves the family name out of the answer, types it, and waits for the confirm button to become
 * clickable.
 */
package com.taobao.shoppingstreets.miaocard.activity;

// Needs the manifest entry of MiaoCardProfileActivity and the layout activity_miaocard_profile
// (miaocard_profile_topbar as TopBar, miaocard_mall_tip, miaocard_user_familyname, the phone,
// gender, birthday, question and answer fields, miaocard_user_profile_confirm).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.quatavio.RealTouch;
import com.taobao.shoppingstreets.leaguer.R;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A card holder's profile: the card's profile is asked and fills the form, each field under its
 * label; the gender and birthday rows open their pickers at a touch; the confirm button (提交)
 * stays off while the family name is missing and comes on shortly after it is typed (the
 * settings timer task, {@code SettingUpdateButtonTimerTask}).
 */
@RunWith(RobolectricTestRunner.class)
public class MiaoCardProfileActivityTest {
    /**
     * Both the answer file name and the apiName checked in sent requests derive from this name.
     */
    private static final String API = "mtop.taobao.xlife.cardinstance.getProfile";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Points Mtop at this test's folder before the screen sends getProfile during setup().
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void eachFieldHasItsLabelAndTheGenderAndBirthdayRowsOpenTheirPickers() throws Exception {
        // This envelope omits the api and v keys; only ret and data are given. gender 1 and a
        // birthday string fill the two picker rows.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"familyName\":\"王\",\"gender\":1,\"birthday\":\"05月20日\"}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardProfileActivity.class)
                .putExtra(MiaoCardProfileActivity.MIAOCARD_NO, "8800123");
        MiaoCardProfileActivity activity = Robolectric.buildActivity(MiaoCardProfileActivity.class, intent).setup().get();
        TextView gender = activity.findViewById(R.id.miaocard_user_gender);
        // A non-empty gender text marks the answer as applied to the form.
        for (int i = 0; i < 500 && gender.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View page = activity.getWindow().getDecorView();
        // Besides the labels, the answer's values must show: gender 1 appears as "女", and the
        // birthday appears exactly as sent.
        for (String label : new String[] {"姓名", "手机号", "性别", "生日", "问题", "答案", "提交", "女", "05月20日"}) {
            assertNotNull(label, RealTouch.shown(page, label));
        }

        RealTouch.tap(activity.findViewById(R.id.miaocard_user_gender_area));

        // The gender tap must have opened a dialog that is still showing.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice != null && choice.isShowing());
        assertNotNull(RealTouch.shown(choice.getWindow().getDecorView(), "男"));
        // Dismissed so that the next getLatestDialog() reflects the birthday tap rather than this
        // dialog.
        choice.dismiss();
        RealTouch.tap(activity.findViewById(R.id.miaocard_user_birthday_area));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void typingTheMissingNameTurnsTheConfirmButtonOn() throws Exception {
        // No familyName in this answer, so the form starts without the one field the confirm
        // button waits for.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"mallName\":\"西湖银泰\",\"mobilePhone\":\"13800000000\",\"gender\":1,"
                        + "\"birthday\":\"05月20日\",\"question\":\"宠物的名字\",\"answer\":\"喵喵\"}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoCardProfileActivity.class)
                .putExtra(MiaoCardProfileActivity.MIAOCARD_NO, "8800123");
        MiaoCardProfileActivity activity = Robolectric.buildActivity(MiaoCardProfileActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.miaocard_mall_tip);
        for (int i = 0; i < 500 && tip.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The answer's mallName is set into the fixed tip sentence.
        assertEquals("填写资料，成为西湖银泰会员，享有专属特权", tip.getText().toString());
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName) && "8800123".equals(r.params.get("cardNo"))));
        Button confirm = activity.findViewById(R.id.miaocard_user_profile_confirm);
        // The button starts off because the family name is empty.
        assertFalse(confirm.isClickable());

        ((EditText) activity.findViewById(R.id.miaocard_user_familyname)).setText("王");
        // Sleeps before each idle so the timer task has real time to fire, then lets the main
        // looper run what it posted. Gives up after about three seconds.
        for (int i = 0; i < 300 && !confirm.isClickable(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(confirm.isClickable());
    }
}
