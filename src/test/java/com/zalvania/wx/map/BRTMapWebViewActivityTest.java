// Needs: manifest entry com.zalvania.wx.map.BRTMapWebViewActivity (handoff/manifest-h37.xml), layout activity_zalvania_wx_map.
package com.zalvania.wx.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BRTMapWebViewActivityTest {

    @Test
    public void loadsTheMapPageGivenInTheIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BRTMapWebViewActivity.class);
        intent.putExtra(BRTMapWebViewActivity.PARAM_URL, "https://map.example/indoor?mall=1");
        ActivityController<BRTMapWebViewActivity> controller =
                Robolectric.buildActivity(BRTMapWebViewActivity.class, intent).create();
        BRTMapWebViewActivity activity = controller.get();

        WebView webView = activity.findViewById(R.id.webView);
        assertNotNull(webView);
        assertEquals("https://map.example/indoor?mall=1", shadowOf(webView).getLastLoadedUrl());
        controller.destroy();
    }
}
