/*
 * Adds the native fragment class and tag to the pop parameters by reading them from the parent's
 * extConfig, and replaces a null content with an empty JSON object during construction.
 */
package com.taobao.android.abilitykit.ability.pop.model

import com.alibaba.fastjson.JSONObject
import com.taobao.android.abilitykit.utils.JsonUtil

class AKNativeParams(params: JSONObject?) : AKPopParams(params) {

  var fragmentClass: String? = null
  var droidFragmentTag: String? = null

  init {
    extConfig?.run {
      fragmentClass = JsonUtil.getString(extConfig, "fragmentClass", null)
      droidFragmentTag = JsonUtil.getString(extConfig, "droidFragmentTag", null)
    }

    if (content == null) {
      content = JSONObject(0)
    }
  }
}
