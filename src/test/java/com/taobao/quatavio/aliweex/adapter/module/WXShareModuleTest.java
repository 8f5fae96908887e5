/*
 * Tests the Weex share module on a set-up activity. First, empty args must open no popup. Then
 * full args with title, text, url and pic must show a popup window once the main looper has run.
 * The test reads the result from the application shadow's latest popup window, which is null until
 * any popup is shown.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;

import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Weex "share" module opens the share panel on the hosting screen; empty args open nothing. */
@RunWith(RobolectricTestRunner.class)
public class WXShareModuleTest {

    @Test
    public void opensTheSharePanel() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXShareModule module = new WXShareModule();
        module.mWXSDKInstance = new WXSDKInstance(page);

        // Empty args and a null callback: nothing may be shown, so no popup window exists yet.
        module.doShare("", null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        module.doShare("{\"title\":\"周末特惠\",\"text\":\"全场五折\",\"url\":\"https://m.example.com/a\",\"pic\":\"https://img.example.com/a.jpg\"}", null);
        // Runs queued main-looper work so the panel is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(panel);
        // The panel must be both created and currently showing.
        assertTrue(panel.isShowing());
    }
}
