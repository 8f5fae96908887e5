package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Weex navigator's push opens the page's link as a Weex view intent (a link without scheme goes as http); no params fail. */
@RunWith(RobolectricTestRunner.class)
public class WXMJNavigatorModuleTest {

    private final List<Object> answers = new ArrayList<>();

    private JSCallback callback() {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
    }

    @Test
    public void pushOpensTheLinkAsAWeexPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXMJNavigatorModule module = new WXMJNavigatorModule();
        module.mWXSDKInstance = new WXSDKInstance(page);

        module.push("{\"url\":\"//h5.example.com/mall/coupon.html?mallId=1001\"}", callback());

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://h5.example.com/mall/coupon.html?mallId=1001", opened.getDataString());
        assertTrue(opened.hasCategory("com.taobao.android.intent.category.WEEX"));
        assertEquals("[WX_SUCCESS]", answers.toString());

        answers.clear();
        module.push("", callback());
        assertEquals("[WX_FAILED]", answers.toString());
    }
}
