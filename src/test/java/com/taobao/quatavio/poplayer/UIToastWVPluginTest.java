// Needs: layout pop_layer_container (btn_close, penetrate_frame as PenetrateFrame).
package com.taobao.quatavio.poplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;

import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;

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
}
