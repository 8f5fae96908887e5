/*
 * Routes ability calls by API name to an AbsPrivacyAbility implementation and turns each outcome
 * into an ExecuteResult.
 */
package com.quanoto.android.abilityidl.ability

import androidx.annotation.AnyThread
import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.taobao.android.abilityidl.IAbilityLifecycle
import org.jetbrains.annotations.NotNull

class PrivacyAbilityWrapper(impl: AbsPrivacyAbility) : AbsAbilityWrapper<AbsPrivacyAbility>(impl as IAbilityLifecycle) {

  @AnyThread
  override fun execute(@NotNull api: String, @NotNull context: IAbilityContext, @NotNull params: Map<String, Any?>, @NotNull callback: AbilityCallback): ExecuteResult? {
    when (api) {
      "showPrivacyThirdSharedPage" -> {
        return getAbilityImpl().showPrivacyThirdSharedPage(context).error ?: FinishResult()
      }
      "showPrivacyUserInfoListPage" -> {
        return getAbilityImpl().showPrivacyUserInfoListPage(context).error ?: FinishResult()
      }
      "agreePolicy" -> {
        // Any Throwable while building PrivacyAgreeParams is reported as a params-invalid error
        // with its message, and agreePolicy is then not called.
        val typedParams = try {
          PrivacyAgreeParams(params)
        } catch (e: Throwable) {
          return ErrorResult.StandardError.paramsInvalid(e.message)
        }
        return getAbilityImpl().agreePolicy(context, typedParams).error ?: FinishResult()
      }
      else -> return null
    }
  }
}
