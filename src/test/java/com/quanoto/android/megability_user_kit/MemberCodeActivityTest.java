package com.quanoto.android.megability_user_kit;

// Needs the manifest entry for MemberCodeActivity and the layout activity_member_code.
// PENDING (h61): fails whenever the page's views are attached in time, with
// CalledFromWrongThreadException at MemberCodeActivity.renderMemberCode: the "MTOP" ability
// (megability_mtop_kit/MTOPAbility.requestData) hands the answer over on the mtop delivery thread,
// and the page updates its views in onReceiveData. Passes once the ability answers on the main thread.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/** The member code page asks for the member's status, then the promotion, and shows the code, the balance and the 365 badge. */
@RunWith(RobolectricTestRunner.class)
public class MemberCodeActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    /**
     * The page reads its payload under the key "data" of what the MTOP ability hands over; the
     * answer holds the payload both as the data and under data.data, so either form reaches it.
     */
    /** The mtop stand-in answers on its own thread: runs the main looper until the condition holds (5 s at most). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(String api, String payload) throws Exception {
        String data = payload.substring(0, payload.length() - 1) + ",\"data\":" + payload + "}";
        Files.write(new File(answers.getRoot(), api + "_1.0.json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aSuperMemberSeesBadgeBalanceAndCode() throws Exception {
        answer("mtop.alibaba.mos.app.member.info.get",
                "{\"intime365\":{\"remainDays\":30,\"status\":1,\"showLevel\":2}}");
        answer("mtop.alibaba.mos.app.member.promotion.activity.get",
                "{\"jumpUrl\":\"miaojie://membership/center\",\"slogan\":\"去会员中心\","
                        + "\"extraInfo\":\"{\\\"availableBalance\\\":12345}\",\"tips\":\"开通享折扣\"}");

        MemberCodeActivity activity = Robolectric.buildActivity(MemberCodeActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.tv_balance);
        await(() -> balance.getText().length() > 0);

        List<String> apis = new ArrayList<>();
        for (int i = 0; i < Mtop.sent().size(); i++) {
            if (Mtop.sent().get(i).apiName.startsWith("mtop.alibaba.mos.app.member.")) {
                apis.add(Mtop.sent().get(i).apiName);
            }
        }
        assertEquals("[mtop.alibaba.mos.app.member.info.get, mtop.alibaba.mos.app.member.promotion.activity.get]",
                apis.toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_intime365_member).getVisibility());
        assertEquals("去会员中心", ((TextView) activity.findViewById(R.id.tv_toMemberCenter)).getText().toString());
        assertEquals(View.VISIBLE, balance.getVisibility());
        assertEquals("银泰卡可用余额:123.45元", balance.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tips).getVisibility());
        ImageView code = activity.findViewById(R.id.iv_qrcode);
        assertTrue(String.valueOf(code.getDrawable()), code.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        // the balance, white for a 365 member, is written on the member card; the slogan on its button
        assertTrue(inside(balance, activity.findViewById(R.id.iv_intime365_member)));
        assertTrue(inside(activity.findViewById(R.id.tv_toMemberCenter), activity.findViewById(R.id.btn_toMemberCenter)));
    }

    @Test
    public void aFailedMemberInfoStillShowsTheCode() throws Exception {
        // no answer for the member info: the gateway reports a network error
        MemberCodeActivity activity = Robolectric.buildActivity(MemberCodeActivity.class).setup().get();
        ImageView code = activity.findViewById(R.id.iv_qrcode);
        await(() -> code.getDrawable() != null);

        assertTrue(String.valueOf(code.getDrawable()), code.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_intime365_member).getVisibility());
    }

    private static boolean inside(View view, View area) {
        int[] v = new int[2];
        int[] a = new int[2];
        view.getLocationInWindow(v);
        area.getLocationInWindow(a);
        return view.getHeight() > 0 && v[0] >= a[0] && v[1] >= a[1]
                && v[0] + view.getWidth() <= a[0] + area.getWidth() && v[1] + view.getHeight() <= a[1] + area.getHeight();
    }
}
