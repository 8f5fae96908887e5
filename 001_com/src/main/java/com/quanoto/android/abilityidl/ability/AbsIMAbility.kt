/*
 * Declares the im ability's calls. Five of the six are asynchronous, each with its own event
 * interface as callback; changeContactsInfo alone answers synchronously with a Result.
 * queryHistory and getIMUserInfo share IMQueryUserInfoParams, so a change to that type touches
 * both.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result
import com.taobao.android.abilityidl.AbsAbilityLifecycle
import com.taobao.android.abilityidl.callback.IAbilityCallback

//region Definitions
/**
 * The "im" ability: the typed calls its implementation answers.
 */
abstract class AbsIMAbility : AbsAbilityLifecycle() {
    abstract fun sendMessage(context: IAbilityContext, params: IMSendMessageParams, callback: IIMSendMessageEvent)

    abstract fun queryHistory(context: IAbilityContext, params: IMQueryUserInfoParams, callback: IIMQueryHistoryEvent)

    abstract fun listConversation(context: IAbilityContext, params: IMQueryConversationParams, callback: IIMQueryConversationEvent)

    abstract fun getIMUserInfo(context: IAbilityContext, params: IMQueryUserInfoParams, callback: IIMQueryIMUserInfoEvent)

    abstract fun changeContactsInfo(context: IAbilityContext, params: IMContactsInfoParams): Result<Any, ErrorResult>

    /**
     * Takes no params, only an IIMContactsInfoChangeEvent callback, so its arguments cannot narrow
     * it to a particular contact.
     */
    abstract fun listenContactChange(context: IAbilityContext, callback: IIMContactsInfoChangeEvent)
}
//endregion
