/* Stand-in for the ability framework (com.taobao.android.abilityidl.*): the base of typed ability implementations. See README. */
package com.taobao.android.abilityidl;

/**
 * A typed ability implementation, told when the framework lets it go.
 */
public interface IAbilityLifecycle {
    void onDestroy();
}
