/*
 * Starts every enabled registry entry once per process. Each entry gets a config and a loader, and
 * entries whose loader is not ready are skipped. A session is then built, which calls loader.load,
 * and its component is started.
 */
package com.uc.webview.internal.setup.component;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

// All modules start here.
public final class ComponentManager {

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void loadComponents() {
        // getAndSet lets only the first caller run the loop, even with concurrent calls.
        if (!initialized.getAndSet(true)) {
            for (ComponentRegistry.ComponentInfo info : ComponentRegistry.components) {
                if (!info.enabled) {
                    Logger2.print(Log.DEBUG, "ComponentManager", info.name + " was disabled", null);
                    continue;
                }

                ComponentConfig config = new ComponentConfig(info);

                Component2 loader = new DefaultComponent2(config);
                if (!loader.isReady()) {
                    Logger2.print(Log.DEBUG, "ComponentManager", info.name + " was disabled by handler", null);
                    continue;
                }

                ComponentSession session = new ComponentSession(config, loader);
                session.component.onStart2();
            }
        }
    }
}
