/*
 * Exercises the movie page through its real entry point. A canned mall page answer with a cinema
 * header and one 电影 service tool is served to the mall home, a signed-in user taps that tool, and
 * the intent this starts is used to build TaoBaoMovieActivity. The page's WebViewClient is then
 * fed two URLs to check which ones leave the web view, and a pay-failed local broadcast checks the
 * redirect. tearDown clears the answers property and logs the user out.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of TaoBaoMovieActivity (and what its H5CommonActivity base needs).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.login4android.Login;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.activity.MallHomeActivity;

import org.junit.After;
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

/**
 * The movie ticket page, opened by the mall home's 电影 tool, loads its own links and hands a pay
 * link's sign string to the pay app; a failed payment sends the page to its failure address.
 */
@RunWith(RobolectricTestRunner.class)
public class TaoBaoMovieActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @After
    public void tearDown() {
        // The property name is written out here; it is the same property the test sets before the
        // mall home opens.
        System.clearProperty("mtop.answers");
        Login.logout();
    }

    @Test
    public void onlyAPayLinkGoesToThePayAppAndAFailureLoadsTheFailurePage() throws Exception {
        // Quotes are escaped with backslashes because the header and the tools are JSON strings
        // nested inside each section's data field, not JSON objects.
        String header = "{\\\"poiInfo\\\":{\\\"name\\\":\\\"Riverside Mall\\\",\\\"attributes\\\":{\\\"cinemaId\\\":\\\"12\\\",\\\"cinemaName\\\":\\\"ABC\\\"}}}";
        String tools = "[{\\\"code\\\":\\\"mvseat\\\",\\\"title\\\":\\\"电影\\\"}]";
        // The file name pairs the mall page API with version 8.0, which is how the answers folder
        // is keyed.
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.getmallpoipageinfo_8.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":[{\"type\":\"header\",\"data\":\"" + header
                        + "\"},{\"type\":\"servicetool\",\"data\":\"" + tools + "\"}]}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Login.signIn("shopper", "7");
        Intent mall = new Intent(RuntimeEnvironment.getApplication(), MallHomeActivity.class)
                .setData(Uri.parse("miaojie://poi/mall?mallId=42"));
        MallHomeActivity home = Robolectric.buildActivity(MallHomeActivity.class, mall).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RealTouch.tap(RealTouch.shown(home.mHomeFragment.getView(), "电影"));

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TaoBaoMovieActivity.class.getName(), intent.getComponent().getClassName());
        TaoBaoMovieActivity activity = Robolectric.buildActivity(TaoBaoMovieActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears what setup started, so the null check below sees only activities started by the
        // URL checks.
        shadowOf(activity).clearNextStartedActivities();
        WebView page = activity.getH5Fragment().getWebView();
        WebViewClient client = shadowOf(page).getWebViewClient();

        // A cinema link returns false, so the web view loads it itself and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://o2o.shop.example/clmj/movie/cinema.html?cinemaid=13"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A pay link returns true, so the web view does not load it. Instead the page starts the
        // pay action with the signStr value S1 as order_info, and unSuccessUrl is kept for the
        // failure case.
        assertTrue(client.shouldOverrideUrlLoading(page,
                "https://o2o.shop.example/clmj/movie/pay.html?signStr=S1&unSuccessUrl=https://movie.example/fail"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alipay.mobilepay.android", pay.getAction());
        assertEquals("S1", pay.getStringExtra("order_info"));

        // The failure action is sent on this LocalBroadcastManager. After idling, the web view's
        // last URL must be the unSuccessUrl from the pay link.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.alipay.android.app.pay.ACTION_PAY_FAILED").putExtra("resultStatus", "4000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://movie.example/fail", shadowOf(page).getLastLoadedUrl());
    }
}
