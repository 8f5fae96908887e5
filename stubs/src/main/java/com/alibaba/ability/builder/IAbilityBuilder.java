/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.builder;

import com.alibaba.ability.IAbility;

import java.util.Map;

/**
 * Makes the ability registered under a name, and tells which of its APIs may be called.
 */
public interface IAbilityBuilder {
    IAbility build();

    /** How long a built ability is kept; the hubs here keep one per adapter. */
    default int getLifeCycle() {
        return 3;
    }

    /** Sets how long a built ability is kept; builders that keep a fixed life cycle ignore it. */
    default void setLifeCycle(int lifeCycle) {
    }

    /** The APIs by name, or null when the builder does not list them. */
    default Map<String, ApiSpec> getApiSpecs() {
        return null;
    }

    /** The APIs' names, or null when the builder does not list them. */
    default java.util.Set<String> getApiList() {
        return null;
    }

    /** Whether {@code api} may be called: listed, or any when nothing is listed. */
    default boolean canIUse(String api) {
        Map<String, ApiSpec> specs = getApiSpecs();
        return specs == null || specs.containsKey(api);
    }

    /** The thread mode of {@code api} (see {@link ApiSpec}); the main thread when not listed. */
    default int getApiThreadMode(String api) {
        Map<String, ApiSpec> specs = getApiSpecs();
        ApiSpec spec = specs == null ? null : specs.get(api);
        return spec == null ? ApiSpec.THREAD_MAIN : spec.getThreadMode();
    }
}
