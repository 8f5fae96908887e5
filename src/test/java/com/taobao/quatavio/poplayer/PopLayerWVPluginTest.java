// Needs: layout pop_layer_container (btn_close, penetrate_frame as PenetrateFrame).
package com.taobao.quatavio.poplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;
import android.widget.FrameLayout;

import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;

import static org.junit.Assert.assertFalse;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A pop-up page's "WVPopLayer.close" call blanks the page and takes the pop-up off the screen. */
@RunWith(RobolectricTestRunner.class)
public class PopLayerWVPluginTest {

    @Test
    public void closeTakesThePopupOffTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        PenetrateWebViewContainer container = new PenetrateWebViewContainer(activity);
        WVWebView webView = new WVWebView(activity);
        container.setWebView(webView);
        webView.loadUrl("about:blank"); // a pop-up always shows a page; the app's bridge check reads its URL
        screen.addView(container);
        WVJsBridge bridge = (WVJsBridge) shadowOf(webView).getJavascriptInterface(WVJsBridge.NAME);

        bridge.call("WVPopLayer", "close", "{}", "1");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(container.getParent());
        assertEquals(0, screen.getChildCount());
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    /** An action the pop-up bridge does not know is refused and reported as an error. */
    @Test
    public void anUnknownActionIsReportedAsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PenetrateWebViewContainer container = new PenetrateWebViewContainer(activity);
        PopLayer.PopLayerWVPlugin plugin = new PopLayer.PopLayerWVPlugin(container);
        WVCallBackContext callback = new WVCallBackContext();

        assertFalse(plugin.execute("shake", "{}", callback));
        assertFalse(callback.isLastSuccess());
        assertNotNull(callback.getLastResult());
    }
}
