/*
 * Result that lists the sources that failed to save, each given as a key-value map.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
  * 写入n个文件的回调结果，如果有失败的url则返回失败的列表
*/
class PhotoSaveToAlbumFinishResult : IAbilityResult {
  @JvmField var failSrcs: List<Map<String, Any>>? = null //失败链接列表
}
