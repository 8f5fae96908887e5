/*
 * Two hubs with different page names stand for two pages that share the broadcast ability, which
 * is registered by MegaInitTask. One page adds an event listener and the other dispatches with a
 * detail map. The main looper is then idled so queued delivery runs before the test looks for the
 * onEvent answer. A dispatch without an event name is then checked for an error. The listener is
 * removed in a finally block.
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

/** One page listens for an event through the broadcast ability and hears another page's dispatch with its detail; a call without an event name is refused. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastAbilityWrapperTest {

    /**
     * Builds a callback that appends every answer to the given list, so each call can have its own
     * list.
     */
    private static IOnCallbackListener into(final List<ExecuteResult> answers) {
        return new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        };
    }

    @Test
    public void aDispatchReachesTheListeningPage() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Confirms that the hub builds this wrapper for the web environment before relying on it.
        assertTrue(AbilityHubStorage.getAbilityHub().get("broadcast", "web", "").build() instanceof BroadcastAbilityWrapper);
        AbilityHubAdapter listener = new AbilityHubAdapter(new AbilityEnv("pageA", "web").withContext(app));
        // A separate page name for the sender shows that delivery crosses pages.
        AbilityHubAdapter sender = new AbilityHubAdapter(new AbilityEnv("pageB", "web").withContext(app));
        List<ExecuteResult> heard = new ArrayList<>();
        List<ExecuteResult> sent = new ArrayList<>();
        Map<String, Object> add = new HashMap<>();
        add.put("eventName", "mj.cart.changed");
        // Copies eventName from the add map, so both calls name the same event.
        Map<String, Object> dispatch = new HashMap<>(add);
        Map<String, Object> detail = new HashMap<>();
        detail.put("count", 3);
        dispatch.put("detail", detail);

        listener.asyncCall("broadcast", "addEventListener", null, add, into(heard));
        sender.asyncCall("broadcast", "dispatchEvent", null, dispatch, into(sent));
        // Runs work posted to the main looper, where the event's delivery may be queued.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            ExecuteResult event = null;
            // The heard list may hold other answers besides the event. Scanning by type keeps the
            // last onEvent.
            for (ExecuteResult r : heard) {
                if ("onEvent".equals(r.getType())) {
                    event = r;
                }
            }
            assertTrue(heard.toString(), event != null);
            // The nested detail map arrives intact, with count 3.
            assertEquals(3, ((Map<?, ?>) event.getData().get("detail")).get("count"));

            List<ExecuteResult> refused = new ArrayList<>();
            // An empty parameter map has no eventName.
            sender.asyncCall("broadcast", "dispatchEvent", null, new HashMap<String, Object>(), into(refused));
            assertEquals(1, refused.size());
            assertEquals(ExecuteResult.STATUS_ERROR, refused.get(0).getStatusCode());
        } finally {
            // Removes the listener even when an assertion fails, so the registration does not
            // reach later tests.
            listener.asyncCall("broadcast", "removeEventListener", null, add, into(new ArrayList<ExecuteResult>()));
        }
    }
}
