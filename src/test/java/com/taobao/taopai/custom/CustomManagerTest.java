package com.taobao.taopai.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The customizer manager: a scene whose registered provider class cannot be made falls back to
 * the background load task (LoadCustomizerProviderTask), and keeps retrying it while no provider
 * is loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomManagerTest {

    private final List<Runnable> tasks = new ArrayList<>();

    @Before
    @After
    public void reset() throws Exception {
        ShadowPausedAsyncTask.reset();
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static TaopaiParams scene(String bizScene, String extensionScene) {
        TaopaiParams params = new TaopaiParams();
        params.bizScene = bizScene;
        params.extensionScene = extensionScene;
        return params;
    }

    @Test
    public void unloadableProviderRunsLoadTask() {
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            tasks.add(command);
            command.run();
        });
        CustomManager manager = CustomManager.getInstance();

        // an unregistered scene gets the default provider at once: no task
        manager.setTaopaiParameters(scene("shop", null));
        assertEquals(0, tasks.size());
        assertTrue(manager.getCustomizer(TaopaiCustomizer.MEDIA_CAPTURE_CUSTOMIZER) instanceof MediaCaptureCustomizer);

        // a scene whose class is no provider: the task runs, and again on the same scene since nothing loaded
        manager.registerCustomizerProvider("live", "java.lang.Object");
        manager.setTaopaiParameters(scene("shop", "live"));
        assertEquals(1, tasks.size());
        manager.setTaopaiParameters(scene("shop", "live"));
        assertEquals(2, tasks.size());
    }

    @Test
    public void customizerBeforeAnyParametersIsNone() {
        // no page has set parameters yet, so no provider has been loaded
        assertNull(CustomManager.getInstance().getCustomizer(TaopaiCustomizer.MEDIA_CAPTURE_CUSTOMIZER));
    }
}
