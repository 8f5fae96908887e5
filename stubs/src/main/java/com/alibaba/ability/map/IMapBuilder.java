/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.map;

import java.util.Map;

/**
 * Makes a registry table: name to entry.
 */
public interface IMapBuilder<T> {
    Map<String, T> buildMap();
}
