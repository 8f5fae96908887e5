/*
 * Failure payload for getPlatforms, carrying an optional message.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class SharePannelPlatformsFailure : IAbilityResult {
  @JvmField
  var msg: String? = null
}
