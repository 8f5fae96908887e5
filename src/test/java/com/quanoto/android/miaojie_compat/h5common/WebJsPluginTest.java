package com.quanoto.android.miaojie_compat.h5common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.webview.WVWebView;

import com.quanoto.android.miaojie_compat.CompatInit;
import com.taobao.quatavio.ContentCreationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** After the main frame's start, a web page's call to the publisher bridge opens the publisher. */
@RunWith(RobolectricTestRunner.class)
public class WebJsPluginTest {

    @Test
    public void aPagesPublisherCallOpensThePublisher() {
        // the older main frame, which an earlier test may have opened, adds the page check that trusts
        // only the container's remote trust list, and there is none here
        ((java.util.List<?>) ReflectionHelpers.getStaticField(WVJsbridgeService.class, "CHECKS")).clear();
        CompatInit.init(Robolectric.buildActivity(Activity.class).setup().get());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WVWebView webView = new WVWebView(page);
        webView.loadUrl("https://o2o.m.mall.example/clmj/publish.html");
        WVJsBridge bridge = (WVJsBridge) shadowOf(webView).getJavascriptInterface(WVJsBridge.NAME);

        bridge.call("MJPublisher", "showPublisher",
                "{\"type\":\"photo\",\"imageItemsConfig\":{\"uploadBizType\":\"feed\"}}", "1");
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ContentCreationMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("photo", next.getData().getQueryParameter("media_type"));
    }
}
