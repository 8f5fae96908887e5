package com.taobao.android.abilitykit;

import android.content.Context;

/**
 * Where an ability runs: the Android context, the engine that runs it and the caller's own data.
 */
public class AKAbilityRuntimeContext {

    protected Context context;
    protected AKAbilityEngine abilityEngine;
    protected AKUserContext userContext;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AKAbilityEngine getAbilityEngine() {
        return abilityEngine;
    }

    public void setAbilityEngine(AKAbilityEngine abilityEngine) {
        this.abilityEngine = abilityEngine;
    }

    public AKUserContext getUserContext() {
        return userContext;
    }

    public void setUserContext(AKUserContext userContext) {
        this.userContext = userContext;
    }
}
