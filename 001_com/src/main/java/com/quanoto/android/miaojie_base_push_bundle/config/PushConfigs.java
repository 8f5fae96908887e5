/*
 * Process-wide registry of push processors, held in one lazily created instance.
 */
package com.quanoto.android.miaojie_base_push_bundle.config;

import com.quanoto.android.miaojie_base_push_bundle.interfaces.PushProcessor;

import java.util.ArrayList;
import java.util.List;

public class PushConfigs {
    private final List<PushProcessor> pushProcessors;

    private PushConfigs() {
        pushProcessors = new ArrayList<>();
    }

    public static PushConfigs getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * The JVM initializes the nested holder on the first getInstance call, and that creates the
     * single instance.
     */
    private static class HOLDER {
        public static final PushConfigs INSTANCE =
                new PushConfigs();
    }

    public void addPushProcessor(PushProcessor pushProcessor) {
        // Duplicates are kept; removeProcessor takes out one occurrence per call.
        pushProcessors.add(pushProcessor);
    }

    public void removeProcessor(PushProcessor pushProcessor) {
        pushProcessors.remove(pushProcessor);
    }

    /**
     * Returns the live list itself, so callers see later adds and removes and can change it.
     */
    public List<PushProcessor> getPushProcessors() {
        return pushProcessors;
    }
}
