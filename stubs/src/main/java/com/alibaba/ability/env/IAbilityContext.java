/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.env;

import android.view.View;

import java.util.Map;

/**
 * One call's context: the caller's environment, the view that made the call and the caller's own
 * data (for example the container instance).
 */
public interface IAbilityContext {
    IAbilityEnv getAbilityEnv();

    /** The same environment as {@link #getAbilityEnv()}. */
    IAbilityEnv getEnv();

    View getInvokeView();

    Object getUserData(String key);

    Map<String, Object> getUserDataMap();
}
