package com.alibaba.ability.result

/**
 * Marks the typed payload that an ability hands back; wrappers turn it into JSON for the caller.
 */
interface IAbilityResult
