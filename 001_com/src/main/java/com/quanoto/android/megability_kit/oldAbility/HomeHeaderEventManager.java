/*
 * A process-wide singleton that forwards header alpha and mode events to registered listeners. The
 * instance is created lazily with double-checked locking. The copy-on-write list lets registration
 * change from other threads, or from inside a callback, while a notify loop iterates over its own
 * snapshot.
 */
package com.quanoto.android.megability_kit.oldAbility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 向已注册的监听者分发首页 header 的透明度及模式变化
 */
public final class HomeHeaderEventManager {
    /**
     * volatile ensures other threads see a fully built instance after the unsynchronized first
     * null check.
     */
    private static volatile HomeHeaderEventManager instance;
    private final List<HomeHeaderListener> listeners = new CopyOnWriteArrayList<>();

    private HomeHeaderEventManager() {
    }

    public static HomeHeaderEventManager getInstance() {
        if (instance == null) {
            synchronized (HomeHeaderEventManager.class) {
                if (instance == null) {
                    instance = new HomeHeaderEventManager();
                }
            }
        }
        return instance;
    }

    public void registerListener(HomeHeaderListener listener) {
        // Duplicates are detected with equals, so the same listener is notified once per event
        // however often it is registered.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(HomeHeaderListener listener) {
        listeners.remove(listener);
    }

    /**
     * Package-private, so only code in this package, such as HomeHeaderAbility, can dispatch
     * events. A listener that throws stops the remaining listeners from being notified.
     */
    void notifyAlphaChanged(double alpha) {
        for (HomeHeaderListener listener : listeners) {
            listener.onAlphaChanged(alpha);
        }
    }

    void notifyModeChanged(boolean isLightMode) {
        for (HomeHeaderListener listener : listeners) {
            listener.onModeChanged(isLightMode);
        }
    }
}
