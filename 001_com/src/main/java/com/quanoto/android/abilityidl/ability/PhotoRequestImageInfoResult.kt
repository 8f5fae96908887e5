package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
  * 插件返回的结果数据数组
*/
class PhotoRequestImageInfoResult : IAbilityResult {
  /**
   * All three fields stay null until the caller fills them in.
   */
  var width: Int? = null // 图片实际宽度
  var height: Int? = null // 图片实际高度
  var mimeType: String? = null // 图片 mimeType 类型
}
