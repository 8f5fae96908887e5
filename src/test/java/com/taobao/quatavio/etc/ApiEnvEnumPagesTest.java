/*
 * Opens pages that the app builds from its server addresses and checks the URL each page's web
 * view loads, so the path and query must arrive whole. It covers the order detail started by
 * TemporaryOrderDetailActivity and the binding page reached after a user-info answer with binded
 * false. It also covers the member code page's open button. The last test also checks the
 * leave-app prompt: it is absent for the app's own host and shown for another host. Mtop answers
 * come from JSON files in a temporary folder.
 */
package com.taobao.quatavio.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.quatavio.activity.ForceBindMemberActivity;
import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.activity.MemberCodeActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The server pages that ApiEnvEnum names reach the web container with their whole address. */
@RunWith(RobolectricTestRunner.class)
public class ApiEnvEnumPagesTest {

    /**
     * A fresh folder per test holds the Mtop answer files, each named by API and version, as in
     * mtop.taobao.taojie.userExtraInfo_2.0.json.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        GlobalVar.mode = "prod"; // as the start sets it
    }

    @After
    public void tearDown() {
        // Resets the mode, drops the answers folder and signs out, so none of this static state
        // reaches other tests.
        GlobalVar.mode = "";
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Login.logout();
    }

    /** Opens the web page that was started and answers the address its web view loads (the app adds its ttid). */
    private static String loaded(Intent started) throws Exception {
        // The activity class comes from the intent's component, so any page the app started can be
        // opened with exactly the intent it was given.
        Activity page = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        String url = null;
        // Polls up to 300 times, idling the main looper and sleeping 10 ms each round, about 3 s
        // in all, until the web view reports a loaded URL. It returns null if none loads in time.
        for (int i = 0; i < 300 && (url = shadowOf(find(page.getWindow().getDecorView())).getLastLoadedUrl()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return url;
    }

    /**
     * Depth-first search that returns the first WebView under view, or null when there is none.
     */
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
        // Runs the pending main-looper tasks before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5CommonActivity.class.getName(), next.getComponent().getClassName());
        String url = loaded(next);
        // startsWith tolerates whatever is appended after the trade number.
        assertTrue(url, url.startsWith("https://o2o.shop.example/clmj/order/tradedetail.html?tradeNo=T2024"));
    }

    /** A signed-in shopper whom the server knows as no member is sent to the member binding page. */
    @Test
    public void anUnboundShopperIsSentToTheBindingPage() throws Exception {
        Login.signIn("shopper", "42");
        // Points Mtop at the folder, so the userExtraInfo 2.0 request is answered by the file
        // below, in which binded is false.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.userExtraInfo_2.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"user\":{\"tbUserId\":\"42\",\"binded\":false}}}}".getBytes(StandardCharsets.UTF_8));
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes top the activity the helper treats as current; the binding page is expected to be
        // started from it.
        ActivityHelper.updateActivity(top);

        GetUserInfoAndBindManager.refreshUserInfo();
        Intent next = null;
        // Polls the same way as loaded, up to 300 rounds of 10 ms, while the refresh completes.
        for (int i = 0; i < 300 && (next = shadowOf(top).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(ForceBindMemberActivity.class.getName(), next.getComponent().getClassName());
        String url = loaded(next);
        assertTrue(url, url.startsWith("https://o2o.shop.example/clmj/member/forcebind.html"));
    }

    /** Whether the page that was opened last asks 即将打开外部链接 before it stays in the app. */
    private static boolean asksToLeave() {
        // True only when the latest dialog is showing and a visible text view in it starts with
        // the leave-app prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && says(dialog.getWindow().getDecorView(), "即将打开外部链接");
    }

    private static boolean says(View view, String start) {
        // isShown keeps hidden text views from counting.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(start)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (says(((ViewGroup) view).getChildAt(i), start)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 开通会员 on the member code page and 查看订单 open the app's node pages in the web container
     * without asking 即将打开外部链接; a page on another host still asks.
     */
    @Test
    public void theAppsNodePagesOpenWithoutAskingToLeave() throws Exception {
        Login.signIn("shopper", "42");
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // With an empty data object as the member info answer, the test expects the open button to
        // become visible and waits up to 500 rounds of 10 ms for it.
        Files.write(new File(answers.getRoot(), "mtop.alibaba.mos.app.member.info.get_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{}}}".getBytes(StandardCharsets.UTF_8));
        MemberCodeActivity code = Robolectric.buildActivity(MemberCodeActivity.class).setup().get();
        Button open = code.findViewById(R.id.btn_open);
        for (int i = 0; i < 500 && !open.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RealTouch.tap(open);
        String url = loaded(shadowOf(code).getNextStartedActivity());
        // Only the start of mallId's query is checked; its value is not asserted.
        assertTrue(url, url.startsWith("https://o2o.shop.example/clmj/member/bindmember.html?mallId="));
        assertFalse(asksToLeave());

        Intent order = new Intent(RuntimeEnvironment.getApplication(), TemporaryOrderDetailActivity.class)
                .putExtra("trade_no", "T2024");
        TemporaryOrderDetailActivity detail = Robolectric.buildActivity(TemporaryOrderDetailActivity.class, order).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        url = loaded(shadowOf(detail).getNextStartedActivity());
        assertTrue(url, url.startsWith("https://o2o.shop.example/clmj/order/tradedetail.html"));
        assertFalse(asksToLeave());

        loaded(new Intent(RuntimeEnvironment.getApplication(), H5CommonActivity.class)
                .putExtra("load_url_key", "https://pages.elsewhere.example/clmj/order/tradedetail.html"));
        // The same tradedetail path on another host brings up the prompt, so the check depends on
        // the host, not the path.
        assertTrue(asksToLeave());
    }
}
