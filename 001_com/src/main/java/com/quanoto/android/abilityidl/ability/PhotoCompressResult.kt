/*
 * Result type for compression that carries a list of nullable URI strings.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
  * 插件返回的结果数据数组
*/
class PhotoCompressResult : IAbilityResult {
  @JvmField var uris: List<String?>? = null // uri数组
}
