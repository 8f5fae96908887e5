package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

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
        Files.write(new File(folder.getRoot(), "mtop.alibaba.mos.app.member.info.get_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{}}}".getBytes(StandardCharsets.UTF_8));
        MemberCodeActivity activity = Robolectric.buildActivity(MemberCodeActivity.class).setup().get();
        Button open = activity.findViewById(R.id.btn_open);
        for (int i = 0; i < 500 && !open.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(open.isShown() && open.getHeight() > 0);
        assertEquals("开通会员", open.getText().toString());
    }
}
