package com.taobao.quatavio.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.login4android.Login;
import com.taobao.quatavio.activity.ForceBindMemberActivity;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.service.GetUserInfoAndBindManager;
import com.taobao.quatavio.helper.ActivityHelper;
import com.taobao.shoppingstreets.activity.TemporaryOrderDetailActivity;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The server pages that ApiEnvEnum names reach the web container with their whole address. */
@RunWith(RobolectricTestRunner.class)
public class ApiEnvEnumPagesTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        GlobalVar.mode = "prod"; // as the start sets it
    }

    @After
    public void tearDown() {
        GlobalVar.mode = "";
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Login.logout();
    }

    /** Opens the web page that was started and answers the address its web view loads (the app adds its ttid). */
    private static String loaded(Intent started) throws Exception {
        Activity page = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(find(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 查看订单详情 of the pay result opens the order detail page for the trade number. */
    @Test
    public void theOrderDetailOpensItsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemporaryOrderDetailActivity.class)
                .putExtra("trade_no", "T2024");
        TemporaryOrderDetailActivity activity = Robolectric.buildActivity(TemporaryOrderDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5CommonActivity.class.getName(), next.getComponent().getClassName());
        String url = loaded(next);
        assertTrue(url, url.startsWith("https://o2o.shop.example/clmj/order/tradedetail.html?tradeNo=T2024"));
    }

    /** A signed-in shopper whom the server knows as no member is sent to the member binding page. */
    @Test
    public void anUnboundShopperIsSentToTheBindingPage() throws Exception {
        Login.signIn("shopper", "42");
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.userExtraInfo_2.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"user\":{\"tbUserId\":\"42\",\"binded\":false}}}}".getBytes(StandardCharsets.UTF_8));
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.updateActivity(top);

        GetUserInfoAndBindManager.refreshUserInfo();
        Intent next = null;
        for (int i = 0; i < 300 && (next = shadowOf(top).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(ForceBindMemberActivity.class.getName(), next.getComponent().getClassName());
        String url = loaded(next);
        assertTrue(url, url.startsWith("https://o2o.shop.example/clmj/member/forcebind.html"));
    }
}
