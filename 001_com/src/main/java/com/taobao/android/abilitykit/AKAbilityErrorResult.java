/*
 * Marks a failed ability answer: the error's JSON becomes the result data, isError always answers
 * true, and the one-argument constructor makes the result finished.
 */
package com.taobao.android.abilitykit;

/**
 * The ability failed; {@code finished} tells whether it will answer again.
 */
public class AKAbilityErrorResult extends AKAbilityExecuteResult {

    private final AKAbilityError error;

    public AKAbilityErrorResult(AKAbilityError error, boolean finished) {
        // A null error gives null result data.
        super(error == null ? null : error.toJSONObject(), finished);
        this.error = error;
    }

    public AKAbilityErrorResult(AKAbilityError error) {
        this(error, true);
    }

    public AKAbilityError getAbilityError() {
        return error;
    }

    @Override
    public boolean isError() {
        return true;
    }
}
