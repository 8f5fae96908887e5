// Needs: manifest entry PicSearchActivity (any BaseActivity screen); layout pop_layer_container; id poplayer_penetrate_webview_container_id.
package com.taobao.quatavio.poplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.android.miaojie_compat.picsearch.PicSearchActivity;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The pop-layer's "pop" broadcast: an event named in a config puts that pop-up over the screen in
 * front, with the broadcast's param handed to the page (PopLayer's InternalBroadcastReceiver, which
 * setup registers for the action).
 */
@RunWith(RobolectricTestRunner.class)
public class InternalBroadcastReceiverTest {

    /**
     * The page is opened before the broadcast is sent, because the pop-up goes over the screen in
     * front when the broadcast arrives.
     */
    @Test
    public void aPopBroadcastShowsTheConfiguredPopup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The config's uri is an event name, not a screen class. So opening the screen alone shows
        // nothing, as the check before the broadcast proves, and only a broadcast with this event
        // does.
        UpdateCacheConfigTaskTest.writeLocalConfig(app, "poplayer://coupon_rain", "https://m.example/pop/rain.html", "rain");
        PopLayer popLayer = new PopLayer(app);
        popLayer.setup(app);
        // Set-up caches the configs off the main thread, so the test waits until set c1 is current
        // before any screen resumes or any broadcast is sent.
        UpdateCacheConfigTaskTest.waitForConfig(popLayer);
        PicSearchActivity screen = Robolectric.buildActivity(PicSearchActivity.class).setup().get();
        // Runs the main looper over 100 ms of virtual time. Any pop-up that the resume posts has
        // then had its chance to appear before the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(screen.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id));

        // LocalBroadcastManager delivers only to receivers registered with it in this app, here
        // the one set-up registered for ACTION_POP. Delivery is posted to the main looper, hence
        // the idle that follows.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(PopLayer.ACTION_POP)
                .putExtra(PopLayer.EXTRA_KEY_EVENT, "poplayer://coupon_rain")
                .putExtra(PopLayer.EXTRA_KEY_PARAM, "round=2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        PenetrateWebViewContainer container = screen.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id);
        assertNotNull(container);
        // The uuid "rain" ties the shown pop-up to config c1 written above.
        assertEquals("rain", container.getConfigItem().uuid);
        String loaded = shadowOf(container.getWebView()).getLastLoadedUrl();
        // The url is checked by prefix plus "round" rather than by equality, so the test does not
        // fix how the param "round=2" is joined to the page url. The loaded url doubles as the
        // failure message.
        assertTrue(loaded, loaded.startsWith("https://m.example/pop/rain.html") && loaded.contains("round"));
    }

    /** A pop broadcast for an event that no config names puts nothing on the screen. */
    @Test
    public void anEventNoConfigNamesShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateCacheConfigTaskTest.writeLocalConfig(app, "poplayer://coupon_rain", "https://m.example/pop/rain.html", "rain");
        PopLayer popLayer = new PopLayer(app);
        popLayer.setup(app);
        UpdateCacheConfigTaskTest.waitForConfig(popLayer);
        PicSearchActivity screen = Robolectric.buildActivity(PicSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // This event differs from the only configured uri, so no config matches it. No param extra
        // is sent.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(PopLayer.ACTION_POP)
                .putExtra(PopLayer.EXTRA_KEY_EVENT, "poplayer://snow_rain"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The null check comes after the same 100 ms idle in which the first test's pop-up
        // appears.
        assertNull(screen.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id));
    }
}
