/*
 * Checks that a listener registered and then unregistered through DXOrangeConfig leaves Orange
 * holding no listener. Orange's static singleton is swapped for a stub that records listeners, and
 * the original is restored afterwards.
 */
package com.taobao.quatavio.dinamicx.base.config;

import static org.junit.Assert.assertTrue;

import com.taobao.android.dinamicx.config.IConfigChangeListener;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfigImpl;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * A DinamicX listener that the engine unregisters no longer reaches Orange's listeners.
 */
public class DXOrangeConfigTest {

    @Test
    public void unregisteringAListenerTakesItOutOfOrange() throws Exception {
        // HashSet removal goes by equals, so this set empties only if unregister passes a listener
        // equal to the one that was registered.
        final Set<OConfigListener> held = new HashSet<>();
        // mInstance is private and static, so it is reached by reflection and read with get(null);
        // the old value is kept so it can be restored.
        Field instance = OrangeConfigImpl.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object given = instance.get(null);
        instance.set(null, new OrangeConfigImpl() {
            @Override
            public void registerListener(String[] groups, OConfigListener listener, boolean callNow) {
                held.add(listener);
            }

            @Override
            public void unregisterListener(String[] groups, OConfigListener listener) {
                held.remove(listener);
            }
        });
        try {
            IConfigChangeListener listener = new IConfigChangeListener() {
                @Override
                public void onConfigUpdate(String group, Map<String, String> configs) {
                }
            };
            DXOrangeConfig config = new DXOrangeConfig();
            String[] groups = {"dinamicx"};
            config.registerListener(groups, listener, false);
            config.unregisterListener(groups, listener);
            assertTrue(held.isEmpty());
        } finally {
            // Restoring in finally keeps the recording stub out of later tests in the same JVM,
            // even when the assertion fails.
            instance.set(null, given);
        }
    }
}
