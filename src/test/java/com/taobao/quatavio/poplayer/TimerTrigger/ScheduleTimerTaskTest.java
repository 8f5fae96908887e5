// Needs: manifest entry PicSearchActivity (any BaseActivity screen); layout pop_layer_container; id poplayer_penetrate_webview_container_id.
package com.taobao.quatavio.poplayer.TimerTrigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quanoto.android.miaojie_compat.picsearch.PicSearchActivity;
import com.taobao.quatavio.R;
import com.taobao.quatavio.poplayer.DefaultConfigManager;
import com.taobao.quatavio.poplayer.LocalTestData;
import com.taobao.quatavio.poplayer.PopLayer;
import com.taobao.shoppingstreets.poplayer.view.PenetrateWebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The pop-layer's timer: when a page resumes (here the mall page "mallPoi" for mall 88, as the
 * mall dialog manager reports it) a time span running now sends its pop event, which puts the
 * configured pop-up over the screen. Configs come from the app's local config file. The resume
 * runs the callback's ScheduleTimerTask, which finds the page's spans and posts them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTimerTaskTest {

    @Test
    public void aRunningTimeSpanPopsUpOnItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String model = "{\"global_enable\":true,\"global_enable_android\":true,"
                + "\"poplayer_config\":\"c1\",\"poplayer_time_trigger\":\"t1\","
                + "\"c1\":{\"uri\":\"poplayer://mall_rain\",\"url\":\"https://m.example/pop/mall_rain.html\",\"uuid\":\"mr\",\"times\":0,\"modalThreshold\":0.5},"
                + "\"t1\":{\"page\":\"mallPoi\",\"timeSpan\":[{\"param\":\"88\",\"event\":\"poplayer://mall_rain\","
                + "\"startTime\":\"" + format.format(new Date(now - 3600_000)) + "\",\"endTime\":\"" + format.format(new Date(now + 3600_000)) + "\"}]}}";
        File file = new File(app.getCacheDir(), "quatavio/hongbaoyu.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), model.getBytes(StandardCharsets.UTF_8));
        new PopLayer(app).setup(app);

        // The timer keeps the pop-layer of the first set-up in this process; refresh its configs.
        DefaultConfigManager configs = timerConfigs();
        configs.updateCacheConfigAsync(true, LocalTestData.getLocalData());
        for (int i = 0; i < 500 && !"t1".equals(configs.getTimerConfigSet()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("t1", configs.getTimerConfigSet());
        PicSearchActivity screen = Robolectric.buildActivity(PicSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(screen.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id));

        TimerTrigger.INSTANCE.getTimerTriggerCallBack().onResume("mallPoi", "88");
        for (int i = 0; i < 300 && screen.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }

        PenetrateWebViewContainer container = screen.getWindow().findViewById(R.id.poplayer_penetrate_webview_container_id);
        assertNotNull(container);
        assertEquals("mr", container.getConfigItem().uuid);
    }

    private static DefaultConfigManager timerConfigs() throws Exception {
        Field adapterField = TimerTrigger.class.getDeclaredField("mFaceAdapter");
        adapterField.setAccessible(true);
        Object adapter = adapterField.get(TimerTrigger.INSTANCE);
        Field configField = adapter.getClass().getDeclaredField("mConfigManager");
        configField.setAccessible(true);
        return (DefaultConfigManager) configField.get(adapter);
    }
}
