/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.builder;

import com.alibaba.ability.IAbility;

/**
 * Builds an ability from its class, through the class's no-argument constructor.
 */
public class AbilityBuilder<T extends IAbility> implements IAbilityBuilder {
    private final Class<T> abilityClass;
    private final int lifeCycle;

    public AbilityBuilder(Class<T> abilityClass) {
        this(abilityClass, 3);
    }

    public AbilityBuilder(Class<T> abilityClass, int lifeCycle) {
        this.abilityClass = abilityClass;
        this.lifeCycle = lifeCycle;
    }

    @Override
    public IAbility build() {
        try {
            return abilityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            android.util.Log.e("AbilityBuilder", "cannot build " + abilityClass, e);
            return null;
        }
    }

    @Override
    public int getLifeCycle() {
        return lifeCycle;
    }
}
