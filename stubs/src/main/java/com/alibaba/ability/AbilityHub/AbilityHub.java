/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.AbilityHub;

import com.alibaba.ability.builder.IAbilityBuilder;
import com.alibaba.ability.hub.IAbilityHub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The framework's default hub: builders registered by name.
 */
public class AbilityHub implements IAbilityHub {
    private final Map<String, IAbilityBuilder> builders = new ConcurrentHashMap<>();

    @Override
    public IAbilityBuilder get(String abilityName, String type, String extra) {
        return abilityName == null ? null : builders.get(abilityName);
    }
}
