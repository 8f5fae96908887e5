package com.taobao.android.abilitykit;

import android.util.Log;

/**
 * An ability of the kit: runs one call with its data and answers at once (the returned result)
 * or later through the callback.
 */
public abstract class AKBaseAbility<T extends AKAbilityRuntimeContext> {

    public static final int ERROR_EXCEPTION = 10000;

    protected abstract AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, T context, AKIAbilityCallback callback);

    /**
     * An error result with this code and message; {@code finished} tells whether the ability is done.
     */
    protected AKAbilityErrorResult createErrorResult(int code, String msg, boolean finished) {
        return new AKAbilityErrorResult(new AKAbilityError(code, msg), finished);
    }

    /**
     * Runs the call; an exception of the ability becomes an error result.
     */
    public AKAbilityExecuteResult execute(AKBaseAbilityData data, T context, AKIAbilityCallback callback) {
        try {
            return onExecuteWithData(data, context, callback);
        } catch (RuntimeException e) {
            Log.e("AKBaseAbility", "ability failed: " + getClass().getName(), e);
            return new AKAbilityErrorResult(new AKAbilityError(ERROR_EXCEPTION, String.valueOf(e)), true);
        }
    }
}
