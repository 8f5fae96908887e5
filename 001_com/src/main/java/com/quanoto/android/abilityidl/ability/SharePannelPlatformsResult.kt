/*
 * Success payload for getPlatforms, an optional integer list.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class SharePannelPlatformsResult : IAbilityResult {
  @JvmField
  var platforms: List<Int>? = null
}
