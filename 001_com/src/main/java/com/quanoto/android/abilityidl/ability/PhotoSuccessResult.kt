/*
 * Success result that holds the list of returned media file descriptions.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
  * 插件返回的成功结果数据数组
*/
class PhotoSuccessResult : IAbilityResult {
  @JvmField var mediaFiles: List<PhotoMediaFiles>? = null // 返回的文件列表数据
}
