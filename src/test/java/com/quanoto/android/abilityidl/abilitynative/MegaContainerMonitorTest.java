/*
 * Reports a failed render finish through the container monitor ability and listens on the EventHub
 * event "screen_render_time". It checks that exactly one event arrives, carrying the success and
 * needNativeDetectiveEmpty flags as they were passed. The event is not awaited synchronously: the
 * test polls the main looper with short sleeps. The listener is removed in finally, so it never
 * outlives the test.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanoto.android.abilityidl.ability.ContainerMonitorContainerParams;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.scaffold.event.EventHub;
import com.quanoto.scaffold.event.java.EventCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page's render-finish report through the container monitor ability reaches the listeners of "screen_render_time" with its status. */
@RunWith(RobolectricTestRunner.class)
public class MegaContainerMonitorTest {

    @Test
    public void renderFinishIsPublished() throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        final List<Map<String, Object>> heard = new ArrayList<>();
        // addListener returns an id, and removeListener needs that id later.
        String id = EventHub.addListener("screen_render_time", new EventCallback() {
            @Override
            public void onEvent(String eventName, Map<String, Object> detail) {
                heard.add(detail);
            }
        });
        try {
            ContainerMonitorContainerParams params = ContainerMonitorContainerParams.createInstanceOrNull();
            // The false set on succuss is expected back in the detail map under the key "success".
            params.succuss = false;
            params.needNativeDetectiveEmpty = false;

            MegaContainerMonitor.createInstance().renderFinish(params);
            // Polls at most 50 rounds, each idling the main looper and then sleeping 10 ms, so the
            // wait is about 500 ms at worst. The loop stops as soon as an event is heard.
            for (int i = 0; i < 50 && heard.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            // Exactly one event is required; a duplicate delivery would fail here.
            assertEquals(1, heard.size());
            assertEquals(Boolean.FALSE, heard.get(0).get("success"));
            assertEquals(Boolean.FALSE, heard.get(0).get("needNativeDetectiveEmpty"));
        } finally {
            // Removing the listener keeps this test's list from collecting events published by
            // later tests.
            EventHub.removeListener("screen_render_time", id);
        }
    }
}
