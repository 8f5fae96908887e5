/*
 * Screenshot result that holds the uploaded image URL and the local save path.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
  * 截屏文件路径地址结构说明
  *
*/
class PhotoTakeFromScreenSuccessResult : IAbilityResult {
  var url: String? = null //阿里云图片地址
  @JvmField var localPath: String? = null //本地保存地址
}
