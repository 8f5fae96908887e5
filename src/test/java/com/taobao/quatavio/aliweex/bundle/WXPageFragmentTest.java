/*
 * Tests the debug refresh of a Weex page. It launches WXPageActivity with a page link, finds the
 * WXPageFragment in root_layout, and checks that it renders that link unchanged. It then sends the
 * DEBUG_INSTANCE_REFRESH local broadcast. After that, the render URL must keep the original
 * wh_weex query and carry an added random parameter.
 */
package com.taobao.quatavio.aliweex.bundle;

// Needs the manifest entry of WXPageActivity and the layout activity_wx (root_layout).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.quatavio.R;
import com.taobao.quatavio.aliweex.activity.WXPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Weex page's {@link WXPageFragment.DefaultBroadcastReceiver}: the debug refresh broadcast
 * renders the page again from its link with a fresh random parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPageFragmentTest {

    @Test
    public void refreshBroadcastRendersThePageAgain() {
        // wh_weex=true is the query that marks the link as a Weex page.
        String url = "https://market.example/app/mj/coupon.js?wh_weex=true";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class).setData(Uri.parse(url));
        WXPageActivity activity = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        // Runs main-looper work so the fragment exists and has a render URL before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        WXPageFragment page = (WXPageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root_layout);
        assertEquals(url, page.getRenderUrl());

        // sendBroadcast is asynchronous, so the idle below is what delivers it to the fragment's
        // receiver.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("DEBUG_INSTANCE_REFRESH"));
        shadowOf(Looper.getMainLooper()).idle();

        // The new URL keeps wh_weex and gains random; the test checks only that random is present,
        // not its value.
        Uri rendered = Uri.parse(page.getRenderUrl());
        assertEquals("true", rendered.getQueryParameter("wh_weex"));
        assertNotNull(rendered.getQueryParameter("random"));
    }
}
