// Needs: manifest entry PicSearchActivity (any BaseActivity screen); layout pop_layer_container; id poplayer_penetrate_webview_container_id.
package com.taobao.quatavio.poplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;

import com.quanoto.android.miaojie_compat.picsearch.PicSearchActivity;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pop-layer set up at start registers "WVPopLayerManager": a page's "call" puts the pop-up
 * page (still hidden) over the screen in front, loading its url.
 */
@RunWith(RobolectricTestRunner.class)
public class PopLayerManagerTest {

    @Test
    public void aPageCallPutsThePopupOverTheCurrentScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The PopLayer instance is not kept, because only the plugin registration from set-up is
        // needed.
        new PopLayer(app).setup(app);
        PicSearchActivity screen = Robolectric.buildActivity(PicSearchActivity.class).setup().get();

        // createPlugin builds the plugin registered under this name, with the screen as its
        // context. No web view is passed as the third argument.
        WVApiPlugin plugin = WVPluginManager.createPlugin("WVPopLayerManager", screen, null);
        WVCallBackContext callback = new WVCallBackContext();
        // execute returns true when the action is taken. The params hold the url, an empty picUrl
        // and style, and a modalThreshold of 0.5.
        assertTrue(plugin.execute("call",
                "{\"url\":\"https://m.example/pop/coupon.html\",\"picUrl\":\"\",\"style\":\"\",\"modalThreshold\":0.5}",
                callback));
        // Drains the main looper, so any work the call posted is done before the view lookup.
        shadowOf(Looper.getMainLooper()).idle();

        View found = screen.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id);
        assertNotNull(found);
        PenetrateWebViewContainer container = (PenetrateWebViewContainer) found;
        // findViewById finds views whatever their visibility, so the container is found even
        // though it is GONE.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals("https://m.example/pop/coupon.html", container.getConfigItem().url);
        // The check uses startsWith rather than equals, which leaves room for anything added after
        // the url.
        assertTrue(shadowOf(container.getWebView()).getLastLoadedUrl().startsWith("https://m.example/pop/coupon.html"));
    }

    /** A page's "call" that puts the pop-up up is answered to the page as a success. */
    @Test
    public void aPageCallIsAnsweredAsASuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PopLayer(app).setup(app);
        PicSearchActivity screen = Robolectric.buildActivity(PicSearchActivity.class).setup().get();

        WVApiPlugin plugin = WVPluginManager.createPlugin("WVPopLayerManager", screen, null);
        WVCallBackContext callback = new WVCallBackContext();
        // These params carry no modalThreshold, so the success shown here does not depend on that
        // field.
        assertTrue(plugin.execute("call",
                "{\"url\":\"https://m.example/pop/coupon.html\",\"picUrl\":\"\",\"style\":\"\"}", callback));
        shadowOf(Looper.getMainLooper()).idle();

        // getLastResult and isLastSuccess read what the plugin last reported through this
        // callback.
        assertNotNull(callback.getLastResult());
        assertTrue(callback.isLastSuccess());
    }

    /** A call without the page's url is refused, reported to the page, and puts nothing on the screen. */
    @Test
    public void aCallWithoutUrlIsReportedAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PopLayer(app).setup(app);
        PicSearchActivity screen = Robolectric.buildActivity(PicSearchActivity.class).setup().get();

        WVApiPlugin plugin = WVPluginManager.createPlugin("WVPopLayerManager", screen, null);
        // The plugin built for this name is InternalEventManager.PopLayerManager, the class whose
        // refusal is under test.
        assertTrue(plugin instanceof InternalEventManager.PopLayerManager);
        WVCallBackContext callback = new WVCallBackContext();
        // The params still parse as JSON, but without a url execute returns false.
        assertFalse(plugin.execute("call", "{\"picUrl\":\"\",\"style\":\"\"}", callback));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(callback.isLastSuccess());
        assertNotNull(callback.getLastResult());
        // Even after the queue is drained, the refused call has added no container to the screen's
        // window.
        assertNull(screen.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id));
    }
}
