/*
 * Tests the Weex trade module's createOrder. It passes bizCode, projectTag, callbackData and a
 * query that is itself a JSON string. It then checks the URI of the started activity: scheme, host
 * and path of the settlement page, the copied parameters, and a scenario the module adds itself.
 * The query is parsed back to confirm its fields survive and that exParams gains a version.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Weex "trade" module's createOrder opens the settlement page with the order's business, project and query (exParams get the version). */
@RunWith(RobolectricTestRunner.class)
public class WXTradeModuleTest {

    @Test
    public void createOrderOpensTheSettlementPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXTradeModule module = new WXTradeModule();
        module.mWXSDKInstance = new WXSDKInstance(page);

        // query is JSON inside a JSON string, hence the double escaping; decoded it reads
        // {"itemId":"88","exParams":{"mallId":"1001"}}.
        module.createOrder("{\"bizCode\":\"mj_coupon\",\"projectTag\":\"p365\","
                + "\"query\":\"{\\\"itemId\\\":\\\"88\\\",\\\"exParams\\\":{\\\"mallId\\\":\\\"1001\\\"}}\",\"callbackData\":\"cb1\"}");

        // createOrder must start exactly this activity on the page; null would mean nothing was
        // opened.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        Uri uri = opened.getData();
        assertEquals("miaojie", uri.getScheme());
        assertEquals("settlement", uri.getHost());
        assertEquals("/submit", uri.getPath());
        assertEquals("mj_coupon", uri.getQueryParameter("bizCode"));
        assertEquals("p365", uri.getQueryParameter("projectTag"));
        // scenario is absent from the args, so MJAppBuy must come from the module.
        assertEquals("MJAppBuy", uri.getQueryParameter("scenario"));
        assertEquals("cb1", uri.getQueryParameter("callbackData"));
        JSONObject query = JSON.parseObject(uri.getQueryParameter("query"));
        assertEquals("88", query.getString("itemId"));
        // exParams is read as a string and parsed again; the module must keep mallId 1001 and add
        // version 1.0.
        JSONObject exParams = JSON.parseObject(query.getString("exParams"));
        assertEquals("1001", exParams.getString("mallId"));
        assertEquals("1.0", exParams.getString("version"));
    }
}
