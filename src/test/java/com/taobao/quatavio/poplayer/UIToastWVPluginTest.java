// Needs: layout pop_layer_container (btn_close, penetrate_frame as PenetrateFrame).
package com.taobao.quatavio.poplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;

import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A pop-up page's "WVUIToast.toast" call shows its message as a toast; broken JSON is shown as it is. */
@RunWith(RobolectricTestRunner.class)
public class UIToastWVPluginTest {

    @Test
    public void thePopupPageShowsAToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PenetrateWebViewContainer container = new PenetrateWebViewContainer(activity);
        WVWebView webView = new WVWebView(activity);
        container.setWebView(webView);
        webView.loadUrl("about:blank"); // a pop-up always shows a page; the app's bridge check reads its URL
        WVJsBridge bridge = (WVJsBridge) shadowOf(webView).getJavascriptInterface(WVJsBridge.NAME);

        bridge.call("WVUIToast", "toast", "{\"message\":\"领取成功\",\"duration\":1}", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        bridge.call("WVUIToast", "toast", "{领取失败", "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{领取失败", ShadowToast.getTextOfLatestToast());
    }

    /** Params that are JSON but no object show no toast and the call is refused. */
    @Test
    public void aNonObjectParamShowsNoToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopLayer.UIToastWVPlugin plugin = new PopLayer.UIToastWVPlugin(new PenetrateWebViewContainer(activity));
        ShadowToast.reset();

        assertFalse(plugin.execute("toast", "[\"领取成功\"]", new WVCallBackContext()));
        assertFalse(plugin.execute("alert", "{\"message\":\"x\"}", new WVCallBackContext()));
        assertNull(ShadowToast.getLatestToast());
    }
}
