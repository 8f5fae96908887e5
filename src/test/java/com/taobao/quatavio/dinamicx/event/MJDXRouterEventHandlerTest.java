/*
 * Calls MJDXRouterEventHandler with a link and a JSON string of tracking fields. It checks that
 * the activity started carries the link as its data, and that a click hit was sent with the JSON's
 * page, control name and args.
 */
package com.taobao.quatavio.dinamicx.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A tap on a DX card's router event opens its link, then tracks the click with the card's page, control and args. */
@RunWith(RobolectricTestRunner.class)
public class MJDXRouterEventHandlerTest {

    @Test
    public void opensTheLinkAndTracksTheClick() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DXRuntimeContext context = new DXRuntimeContext(null);
        // The started intent is read from this page's shadow, so the link must be opened through
        // this context.
        context.setContext(page);
        // Counting hits first limits the search below to hits sent by this call.
        int before = UTAnalytics.sentHits.size();

        new MJDXRouterEventHandler().handleEvent(null, new Object[]{
                "miaojie://coupon/detail?id=77",
                "{\"pageName\":\"Page_ShoppingStreet\",\"controlName\":\"CouponCard\",\"args\":{\"couponId\":\"77\"}}"
        }, context);

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("miaojie://coupon/detail?id=77", opened.getDataString());
        Map<String, String> click = null;
        for (Map<String, String> hit : UTAnalytics.sentHits.subList(before, UTAnalytics.sentHits.size())) {
            if ("Page_ShoppingStreet".equals(hit.get("PAGE"))) {
                click = hit;
            }
        }
        assertNotNull(String.valueOf(UTAnalytics.sentHits), click);
        // The click uses event id 2101. controlName lands in ARG1, and each entry of args becomes
        // its own key, such as couponId.
        assertEquals("2101", click.get("EVENTID"));
        assertEquals("CouponCard", click.get("ARG1"));
        assertEquals("77", click.get("couponId"));
    }
}
