/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability;

import com.taobao.android.abilityidl.IAbilityLifecycle;

/**
 * Base of the generated wrappers: an ability whose {@code execute} reads the call's parameters
 * into typed ones and hands them to the typed implementation it wraps.
 */
public abstract class AbsAbilityWrapper<T> implements IAbility {
    private final IAbilityLifecycle abilityImpl;

    public AbsAbilityWrapper(IAbilityLifecycle abilityImpl) {
        this.abilityImpl = abilityImpl;
    }

    @SuppressWarnings("unchecked")
    public T getAbilityImpl() {
        return (T) abilityImpl;
    }
}
