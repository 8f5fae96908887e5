/*
 * Builds two hub adapters on the application with different env names: one for the scan page and
 * one for the layer above it. The scan page registers a broadcast listener for
 * "intime.scan.switch.pic.search". The layer then calls "ScanMax.switch_picSearch" with empty
 * params and no callback. After the main looper drains, the listener must have heard exactly one
 * onEvent whose detail names that event. The finally block removes the listener so a failed
 * assertion does not leave it registered.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The scan page's web layer switches it to picture search through the ScanMax ability; the scan page hears the switch on the broadcast ability. */
@RunWith(RobolectricTestRunner.class)
public class ScanMaxAbilityWrapperTest {

    @Test
    public void switchPicSearchReachesTheScanPage() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Confirms the init task registered ScanMaxAbilityWrapper as the web form of "ScanMax".
        assertTrue(AbilityHubStorage.getAbilityHub().get("ScanMax", "web", "").build() instanceof ScanMaxAbilityWrapper);
        AbilityHubAdapter scanPage = new AbilityHubAdapter(new AbilityEnv("scanPage", "web").withContext(app));
        AbilityHubAdapter layer = new AbilityHubAdapter(new AbilityEnv("layer", "web").withContext(app));
        final List<ExecuteResult> heard = new ArrayList<>();
        Map<String, Object> listen = new HashMap<>();
        listen.put("eventName", "intime.scan.switch.pic.search");
        scanPage.asyncCall("broadcast", "addEventListener", null, listen, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                // Only results typed onEvent are kept, so any other answer this listener receives
                // does not count as a broadcast.
                if ("onEvent".equals(result.getType())) {
                    heard.add(result);
                }
            }
        });
        try {
            // The callback is null because the test judges only what the scan page hears, not the
            // layer's own answer.
            layer.asyncCall("ScanMax", "switch_picSearch", null, new HashMap<String, Object>(), null);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, heard.size());
            // detail comes back as a plain Object, so it is cast to a raw map before its eventName
            // is read.
            assertEquals("intime.scan.switch.pic.search", ((Map<?, ?>) heard.get(0).getData().get("detail")).get("eventName"));
        } finally {
            // The same listen map is reused, so removal names the same eventName that was
            // registered.
            scanPage.asyncCall("broadcast", "removeEventListener", null, listen, null);
        }
    }
}
