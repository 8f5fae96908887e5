// Needs: manifest entry PicSearchActivity (any BaseActivity screen); layout pop_layer_container; id poplayer_penetrate_webview_container_id.
package com.taobao.quatavio.poplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quanoto.android.miaojie_compat.picsearch.PicSearchActivity;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The pop-layer's set-up caches its configs off the main thread (UpdateCacheConfigTask); a screen
 * named in a config then gets its pop-up on resume. The configs come from the app's local config
 * file (quatavio/hongbaoyu.txt in the cache folder), which set-up prefers to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCacheConfigTaskTest {

    /**
     * Writes a config file with one config set, c1, holding one pop-up. Its uri is the screen
     * class or event that triggers it, url is the page it loads, uuid is its id, times is 0,
     * modalThreshold is 0.5, and both global switches are on. The other pop-layer tests call this
     * too. The values are joined into the JSON as they are, so they must contain no quotes or
     * backslashes.
     */
    static void writeLocalConfig(Application app, String pageName, String url, String uuid) throws Exception {
        File file = new File(app.getCacheDir(), "quatavio/hongbaoyu.txt");
        // mkdirs creates the quatavio folder under the cache dir. Files.write throws if the parent
        // folder is missing.
        file.getParentFile().mkdirs();
        String model = "{\"global_enable\":true,\"global_enable_android\":true,\"poplayer_config\":\"c1\","
                + "\"c1\":{\"uri\":\"" + pageName + "\",\"url\":\"" + url + "\",\"uuid\":\"" + uuid
                + "\",\"times\":0,\"modalThreshold\":0.5}}";
        // Files.write replaces any earlier content, so the file holds only this call's config.
        Files.write(file.toPath(), model.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each round idles the main looper, then sleeps 10 ms, for up to 500 rounds (about 5 s), until
     * the manager reports c1 as current. The sleep gives the background task time, and the idle
     * runs what it posts back. The final assert fails the test if c1 never became current.
     */
    static void waitForConfig(PopLayer popLayer) throws InterruptedException {
        for (int i = 0; i < 500 && !"c1".equals(popLayer.mConfigManager.getCurrentConfigSet()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("c1", popLayer.mConfigManager.getCurrentConfigSet());
    }

    @Test
    public void theConfigPopsUpOnItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The uri is the screen's class name, so this config targets PicSearchActivity itself
        // rather than an event.
        writeLocalConfig(app, PicSearchActivity.class.getName(), "https://m.example/pop/new.html", "u1");

        PopLayer popLayer = new PopLayer(app);
        popLayer.setup(app);
        waitForConfig(popLayer);

        PicSearchActivity screen = Robolectric.buildActivity(PicSearchActivity.class).setup().get();
        // Right after setup the pop-up is not there yet. It appears only once the main looper runs
        // the work posted on resume.
        assertNull(screen.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        PenetrateWebViewContainer container = screen.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id);
        assertNotNull(container);
        assertEquals("u1", container.getConfigItem().uuid);
    }
}
