/*
 * Signs a shopper in and points the Mtop class at a temporary folder of canned JSON answers
 * through a system property. It then opens the member code screen and polls the main looper until
 * the awaited view shows. The first test answers the member info call with empty data and expects
 * the open-membership button. The second answers with a 365 membership and an account check, and
 * expects a readable tip with the back button hidden. tearDown clears the property and logs out so
 * neither leaks into later tests.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.taobao.login4android.Login;
import com.taobao.quatavio.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The member code of a signed-in shopper whom the server knows as no member offers to open membership. */
@RunWith(RobolectricTestRunner.class)
public class MemberCodeActivityTest {

    /**
     * Each test gets a fresh folder to hold its answer files, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Login.logout();
    }

    @Test
    public void aShopperWhoIsNoMemberIsOfferedToOpenMembership() throws Exception {
        Login.signIn("shopper", "42");
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // The answer file is named after the API and its version; data.data is an empty object, so
        // no membership fields are present.
        Files.write(new File(folder.getRoot(), "mtop.alibaba.mos.app.member.info.get_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{}}}".getBytes(StandardCharsets.UTF_8));
        MemberCodeActivity activity = Robolectric.buildActivity(MemberCodeActivity.class).setup().get();
        Button open = activity.findViewById(R.id.btn_open);
        // Polls up to 500 times with 10 ms sleeps, about 5 seconds in all; the sleeps let work on
        // other threads post its results to the main looper.
        for (int i = 0; i < 500 && !open.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more drain runs anything posted by the step that made the button show.
        shadowOf(Looper.getMainLooper()).idle();

        // isShown alone passes for a zero-size view, so the height check proves the button was
        // laid out.
        assertTrue(open.isShown() && open.getHeight() > 0);
        assertEquals("开通会员", open.getText().toString());
    }

    /**
     * A 365 member's page is dark: a tip stands readable on it, and no second back and more row
     * lies under the page's top bar.
     */
    @Test
    public void aMembersTipIsReadableOnTheDarkPageUnderOneTopBar() throws Exception {
        Login.signIn("shopper", "42");
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Both intimeMember and intime365 are present, with 30 remaining days, which makes the
        // shopper a 365 member.
        Files.write(new File(folder.getRoot(), "mtop.alibaba.mos.app.member.info.get_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"intimeMember\":{},\"intime365\":{\"remainDays\":30}}}}".getBytes(StandardCharsets.UTF_8));
        // The account check is answered with a success and empty data, so the screen's second call
        // gets an answer too.
        Files.write(new File(folder.getRoot(), "mtop.taobao.taojie.hasAlipayAccount_2.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        // The screen is opened by a view intent carrying a deep-link URI rather than a plain
        // component intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://membership/membershipCard"));
        MemberCodeActivity activity = Robolectric.buildActivity(MemberCodeActivity.class, intent).setup().get();
        TextView tip = activity.findViewById(R.id.tv_unanth_tip);
        for (int i = 0; i < 500 && !tip.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tip.isShown() && tip.getHeight() > 0 && tip.getText().length() > 0);
        View behind = tip;
        // Climbs from the tip to the first ancestor with a solid-colour background, the colour the
        // text is actually read against.
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        // A contrast of 4.5:1 is the usual minimum for body text.
        assertTrue(ColorUtils.calculateContrast(tip.getCurrentTextColor(), ((ColorDrawable) behind.getBackground()).getColor()) >= 4.5);
        // Only the page's own top bar may show, so the second back button stays hidden.
        assertFalse(activity.findViewById(R.id.iv_back).isShown());
    }
}
