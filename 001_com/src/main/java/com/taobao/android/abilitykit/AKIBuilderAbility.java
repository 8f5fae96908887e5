package com.taobao.android.abilitykit;

/**
 * Makes an ability; {@code object} is the builder's own argument and may be null.
 */
public interface AKIBuilderAbility {
    AKBaseAbility build(Object object);
}
