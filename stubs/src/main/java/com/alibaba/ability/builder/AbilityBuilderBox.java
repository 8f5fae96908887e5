/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.builder;

import java.util.Collections;
import java.util.Set;

/**
 * One entry of a registry map: the builder of an ability, and the containers (namespaces) it
 * serves when the registry names them.
 */
public class AbilityBuilderBox {
    private final IAbilityBuilder abilityBuilder;
    private final Set<String> namespaces;

    public AbilityBuilderBox(IAbilityBuilder abilityBuilder) {
        this(abilityBuilder, Collections.<String>emptySet());
    }

    public AbilityBuilderBox(IAbilityBuilder abilityBuilder, Set<String> namespaces) {
        this.abilityBuilder = abilityBuilder;
        this.namespaces = namespaces;
    }

    public IAbilityBuilder getAbilityBuilder() {
        return abilityBuilder;
    }
}
