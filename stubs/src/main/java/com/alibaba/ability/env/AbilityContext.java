/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.env;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A call's context as a caller builds it. The hub adapter sets the environment when it has none.
 */
public class AbilityContext implements IAbilityContext {
    private IAbilityEnv env;
    private WeakReference<View> invokeView;
    private Map<String, Object> userDataMap = new HashMap<>();
    private Object userContext;

    public AbilityContext() {
    }

    public AbilityContext(IAbilityEnv env) {
        this.env = env;
    }

    public AbilityContext withEnv(IAbilityEnv env) {
        this.env = env;
        return this;
    }

    public AbilityContext withInvokeView(View view) {
        this.invokeView = view == null ? null : new WeakReference<>(view);
        return this;
    }

    public AbilityContext withUserData(String key, Object value) {
        userDataMap.put(key, value);
        return this;
    }

    public void setUserDataMap(Map<String, Object> map) {
        this.userDataMap = map == null ? new HashMap<>() : map;
    }

    public void setUserContext(Object userContext) {
        this.userContext = userContext;
    }

    @Override
    public IAbilityEnv getAbilityEnv() {
        return env;
    }

    @Override
    public IAbilityEnv getEnv() {
        return env;
    }

    @Override
    public View getInvokeView() {
        return invokeView == null ? null : invokeView.get();
    }

    @Override
    public Object getUserData(String key) {
        return userDataMap.get(key);
    }

    @Override
    public Map<String, Object> getUserDataMap() {
        return userDataMap;
    }
}
