/*
 * Makes MiniAppWebAbility directly, initializes it with a page and a WVWebView, and calls its
 * "open" action with JSON strings, checking the VIEW intent the page starts and the answer sent
 * through a WVCallBackContext. The last test goes instead through MiniAppAbilityBuilder's built
 * ability with a parameter map and no callback, and checks the status of the result it returns.
 * Only the "alipay" platform is handled in these tests; "baidu" returns false and starts nothing.
 */
package com.quanoto.android.miaojie_compat.megability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVWebView;

import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.result.ExecuteResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The web pages' mini-app "open" plugin: an Alipay mini program opens through Alipay's start link;
 * an unknown platform is not handled. (No code of the app registers this plugin with WindVane;
 * the test makes it as WindVane would.)
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppWebAbilityTest {

    @Test
    public void anAlipayMiniProgramOpensFromThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVWebView webView = new WVWebView(page);
        MiniAppAbilityBuilder.MiniAppWebAbility plugin = new MiniAppAbilityBuilder.MiniAppWebAbility();
        plugin.initialize(page, webView);

        // An unhandled platform returns false and starts no activity.
        assertFalse(plugin.execute("open", "{\"platform\":\"baidu\",\"appId\":\"1\"}", new WVCallBackContext(webView)));
        assertNull(shadowOf(page).getNextStartedActivity());

        assertTrue(plugin.execute("open", "{\"platform\":\"alipay\",\"appId\":\"2021000002\",\"page\":\"pages/coupon\"}",
                new WVCallBackContext(webView)));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The expected link carries appId and page as given, plus thirdPartSchema with the app's
        // scheme URL-encoded.
        assertEquals("alipays://platformapi/startapp?appId=2021000002&page=pages/coupon&thirdPartSchema=miaojie%3A%2F%2F",
                opened.getDataString());
    }

    @Test
    public void aPageWithItsOwnQueryOpensWholeAndThePageIsAnswered() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVWebView webView = new WVWebView(page);
        MiniAppAbilityBuilder.MiniAppWebAbility plugin = new MiniAppAbilityBuilder.MiniAppWebAbility();
        plugin.initialize(page, webView);
        WVCallBackContext answer = new WVCallBackContext(webView);

        // The page value has its own query, with ? and & inside.
        assertTrue(plugin.execute("open",
                "{\"platform\":\"alipay\",\"appId\":\"2021000002\",\"page\":\"pages/coupon?id=5&from=mall\"}", answer));

        Intent opened = shadowOf(page).getNextStartedActivity();
        // getQueryParameter returns the whole page value, so its id and from stay inside it
        // instead of becoming parameters of the start link.
        assertEquals("pages/coupon?id=5&from=mall", opened.getData().getQueryParameter("page"));
        assertEquals("2021000002", opened.getData().getQueryParameter("appId"));
        // The callback given to execute is answered with success.
        assertTrue(answer.isLastSuccess());
    }

    /** The pages' "MiniApp" ability opens an Alipay mini program and answers the call as done. */
    @Test
    public void anOpenedMiniProgramIsAnsweredAsDone() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "alipay");
        params.put("appId", "2021000002");

        // A null callback: the outcome is read only from the returned ExecuteResult.
        ExecuteResult result = new MiniAppAbilityBuilder().build()
                .execute("open", new AbilityContext(new AbilityEnv("page", "web").withContext(page)), params, null);

        assertNotNull(shadowOf(page).getNextStartedActivity());
        // The result's toString is the assertion message, so a wrong status shows the whole
        // result.
        assertEquals(result.toString(), ExecuteResult.STATUS_FINISHED, result.getStatusCode());
    }
}
