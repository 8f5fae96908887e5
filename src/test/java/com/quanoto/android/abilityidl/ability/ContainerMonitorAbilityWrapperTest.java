/*
 * Subscribes to the EventHub's screen_render_time event, then sends renderFinish with no
 * parameters and no callback through a web-page hub. Delivery may not be immediate, so the test
 * polls, idling the main looper between short sleeps, until an event arrives or the tries run out.
 * It checks that the detail's success flag is true, and removes the subscription in a finally
 * block.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.hub.AbilityHubStorage;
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

/** A web page reports its render through the container monitor ability; with no "succuss" given it counts as a success. */
@RunWith(RobolectricTestRunner.class)
public class ContainerMonitorAbilityWrapperTest {

    @Test
    public void aBareRenderFinishCountsAsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        assertTrue(AbilityHubStorage.getAbilityHub().get("ContainerMonitor", "web", "").build() instanceof ContainerMonitorAbilityWrapper);
        AbilityHubAdapter page = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(app));
        final List<Map<String, Object>> heard = new ArrayList<>();
        // Keeps the returned id, because removal needs both the event name and this id.
        String id = EventHub.addListener("screen_render_time", new EventCallback() {
            @Override
            public void onEvent(String eventName, Map<String, Object> detail) {
                heard.add(detail);
            }
        });
        try {
            // No parameters and a null callback: the outcome shows up only on the EventHub.
            page.asyncCall("ContainerMonitor", "renderFinish", null, new HashMap<String, Object>(), null);
            // Up to 50 tries with 10 ms sleeps gives about half a second, and the main looper is
            // idled in case delivery is posted there.
            for (int i = 0; i < 50 && heard.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            // Exactly one event, so a single renderFinish does not report twice.
            assertEquals(1, heard.size());
            assertEquals(Boolean.TRUE, heard.get(0).get("success"));
        } finally {
            // Removes the subscription even if an assertion fails, so later tests do not collect
            // events.
            EventHub.removeListener("screen_render_time", id);
        }
    }
}
