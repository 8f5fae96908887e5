/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.env;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The caller's environment. The context is held weakly, so an env kept by a hub adapter does not
 * keep a closed screen alive.
 */
public class AbilityEnv implements IAbilityEnv {
    private final String businessID;
    private final String namespace;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private WeakReference<Context> context;

    public AbilityEnv(String businessID, String namespace) {
        this.businessID = businessID;
        this.namespace = namespace;
    }

    public AbilityEnv withContext(Context context) {
        this.context = context == null ? null : new WeakReference<>(context);
        return this;
    }

    @Override
    public Context getContext() {
        return context == null ? null : context.get();
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public String getBusinessID() {
        return businessID;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
