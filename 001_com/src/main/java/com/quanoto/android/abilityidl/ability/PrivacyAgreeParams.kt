/*
 * Parses the user's privacy-policy consent flag from a map.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils

import java.io.Serializable

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.NotNull

class PrivacyAgreeParams : Serializable {
  /*数据转换到模型*/
  constructor(@NotNull data: Map<String, Any?>) {
    // The default is null, so a missing key leaves agree null rather than false, and neither
    // answer is assumed.
    this.agree = MegaUtils.getBooleanValueOrDefault(data, "agree", null)
  }
  /*默认模型*/
  private constructor()

  @JvmField var agree: Boolean? = null // 用户是否同意隐私协议，true表示同意，false表示拒绝

  companion object {
    @JvmStatic
    fun deserialize(@NotNull params: Map<String, Any>): PrivacyAgreeParams {
      return PrivacyAgreeParams(params)
    }

    @JvmStatic
    fun createInstanceOrNull(): PrivacyAgreeParams {
      return PrivacyAgreeParams()
    }
  }
}
