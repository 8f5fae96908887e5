/* Stand-in for the ability framework (com.taobao.android.abilityidl.*): the base of typed ability implementations. See README. */
package com.taobao.android.abilityidl;

/**
 * Base of the typed ability implementations; override {@link #onDestroy()} to free what the
 * ability holds.
 */
public abstract class AbsAbilityLifecycle implements IAbilityLifecycle {
    @Override
    public void onDestroy() {
    }
}
