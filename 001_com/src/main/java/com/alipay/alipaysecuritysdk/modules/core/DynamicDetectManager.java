package com.alipay.alipaysecuritysdk.modules.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of dynamic detection and the checker that runs its models: the engine that
 * does nothing ({@link NoopDynamicProcessor}), as no detection engine is in the tree.
 */
public final class DynamicDetectManager {
    private static final DynamicDetectManager INSTANCE = new DynamicDetectManager();

    private final List<DynamicDetectListener> mListeners = new CopyOnWriteArrayList<>();
    private final DetectingChecker mChecker = new NoopDynamicProcessor();

    private DynamicDetectManager() {
    }

    public static DynamicDetectManager getInstance() {
        return INSTANCE;
    }

    public void addListener(DynamicDetectListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public DetectingChecker getChecker() {
        return mChecker;
    }
}
