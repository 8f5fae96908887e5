/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.hub;

import com.alibaba.ability.builder.IAbilityBuilder;

/**
 * Finds the builder of the ability registered under a name; null when there is none.
 */
public interface IAbilityHub {
    IAbilityBuilder get(String abilityName, String type, String extra);
}
