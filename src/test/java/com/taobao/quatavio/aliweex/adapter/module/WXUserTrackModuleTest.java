/*
 * Tests the Weex userTrack module against the UT analytics tracker. pageAppear must set the args,
 * which are a JSON string inside the call's JSON, as page properties of the hosting activity, plus
 * a lat property the page never sent. ctrlClicked must send a hit on the named page with event id
 * 2101, the control name prefixed by Button-, and args flattened to key=value.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.taobao.weex.WXSDKInstance;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The Weex "userTrack" module: a page's appearance carries its args as page properties, and a click is tracked with its page, control and args. */
@RunWith(RobolectricTestRunner.class)
public class WXUserTrackModuleTest {

    @Test
    public void pageAndClickAreTracked() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXUserTrackModule module = new WXUserTrackModule();
        module.mWXSDKInstance = new WXSDKInstance(page);

        module.pageAppear("{\"onPage\":\"Page_CouponCenter\",\"args\":\"{\\\"mallId\\\":\\\"1001\\\"}\"}");
        Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(page);
        assertEquals("1001", properties.get("mallId"));
        // lat is not in the page's args, so only its presence is checked.
        assertNotNull(properties.get("lat"));

        // Notes the hit count before the click, so only hits sent after it are searched; the last
        // hit on Page_CouponCenter is the one checked.
        int before = UTAnalytics.sentHits.size();
        module.ctrlClicked("{\"ctrlName\":\"GetCoupon\",\"onPage\":\"Page_CouponCenter\",\"args\":\"{\\\"couponId\\\":\\\"77\\\"}\"}");
        Map<String, String> click = null;
        for (Map<String, String> hit : UTAnalytics.sentHits.subList(before, UTAnalytics.sentHits.size())) {
            if ("Page_CouponCenter".equals(hit.get("PAGE"))) {
                click = hit;
            }
        }
        // On failure the message lists every hit sent, to show what the click produced.
        assertNotNull(String.valueOf(UTAnalytics.sentHits), click);
        assertEquals("2101", click.get("EVENTID"));
        assertEquals("Button-GetCoupon", click.get("ARG1"));
        assertEquals("couponId=77", click.get("ARGS"));
    }
}
