/*
 * Makes a fresh ability on each build call by reflection, ignoring the builder argument. A class
 * without an accessible no-argument constructor, or one whose constructor throws, yields null
 * after logging.
 */
package com.taobao.android.abilitykit;

import android.util.Log;

/**
 * Builds an ability from its class through its no-argument constructor.
 */
public class AKDefaultAbilityBuilder<T extends AKBaseAbility> implements AKIBuilderAbility {

    private final Class<T> abilityClass;

    public AKDefaultAbilityBuilder(Class<T> abilityClass) {
        this.abilityClass = abilityClass;
    }

    @Override
    public T build(Object object) {
        try {
            return abilityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e("AKDefaultAbilityBuilder", "cannot build " + abilityClass, e);
            return null;
        }
    }
}
