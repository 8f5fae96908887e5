/*
 * Wraps an instant-messaging ability loaded under the key "im" with the "native" type, using the
 * same null-ability fallback as the other wrappers. Each operation has up to two entry points. The
 * first takes plain arguments and builds its params object through createInstanceOrNull. It
 * reports paramsInvalid before it checks the ability, so bad arguments are reported even when the
 * ability is missing. The second takes a prebuilt params object and passes it on without
 * validation. When the caller gives no callback, a default event object from this package is
 * substituted. The two changeContactsInfo overloads take no callback at all, so their failures are
 * silent.
 */
package com.quanoto.android.abilityidl.abilitynative

import com.alibaba.ability.MegaAbilityContext
import com.alibaba.ability.MegaNativeAbilityLoader
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.utils.LoggingUtils
import com.quanoto.android.abilityidl.ability.AbsIMAbility
import com.quanoto.android.abilityidl.ability.IMContactsInfoParams
import com.quanoto.android.abilityidl.ability.IMQueryConversationParams
import com.quanoto.android.abilityidl.ability.IMQueryUserInfoParams
import com.quanoto.android.abilityidl.ability.IMSendMessageParams

import kotlin.jvm.JvmStatic

/**
 * The private constructor means ability is null whenever createInstance caught an error or the
 * loaded object was not an AbsIMAbility.
 */
class MegaIM private constructor(
    private val ability: AbsIMAbility?,
) {
    companion object {
        @JvmStatic
        fun createInstance() = try {
            // A wrongly typed loader result becomes null through `as?` rather than throwing.
            MegaIM(MegaNativeAbilityLoader.load("im", "native") as? AbsIMAbility)
        } catch (e: Throwable) {
            LoggingUtils.logE("MegaIM", "create internal ability error: ${e.message}")
            MegaIM(null)
        }

        private fun getInternalAbilityErrorResult(): ErrorResult {
            return ErrorResult("500", "internal ability is null, please check if the class '${MegaNativeAbilityLoader.getClsName("im")}' exists")
        }
    }

    fun sendMessage(receiverUserID: String, messageContent: String, callback: IMegaIMSendMessageEvent?) {
        // Validation comes first: if createInstanceOrNull returns null and ability is also null,
        // the caller receives paramsInvalid, not the "500" error.
        val params = IMSendMessageParams.createInstanceOrNull(receiverUserID, messageContent)
        if (params == null) {
            callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
            return
        }
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.sendMessage(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaIMSendMessageEvent()
        )
    }

    /**
     * This overload skips createInstanceOrNull, so a prebuilt params object goes to the ability as
     * is.
     */
    fun sendMessage(params: IMSendMessageParams, callback: IMegaIMSendMessageEvent?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.sendMessage(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaIMSendMessageEvent()
        )
    }

    fun queryHistory(targetUserId: String, callback: IMegaIMQueryHistoryEvent?) {
        // History is queried with the same IMQueryUserInfoParams type that getIMUserInfo uses,
        // built from targetUserId alone.
        val params = IMQueryUserInfoParams.createInstanceOrNull(targetUserId)
        if (params == null) {
            callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
            return
        }
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.queryHistory(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaIMQueryHistoryEvent()
        )
    }

    fun listConversation(pageSize: Int, page: Int, nextSeq: Long, callback: IMegaIMQueryConversationEvent?) {
        // The arguments go to createInstanceOrNull in the order pageSize, page, nextSeq; which
        // values it rejects is decided there, not here.
        val params = IMQueryConversationParams.createInstanceOrNull(pageSize, page, nextSeq)
        if (params == null) {
            callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
            return
        }
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.listConversation(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaIMQueryConversationEvent()
        )
    }

    /**
     * The prebuilt-params overload of listConversation has no paramsInvalid path; only a missing
     * ability is reported.
     */
    fun listConversation(params: IMQueryConversationParams, callback: IMegaIMQueryConversationEvent?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.listConversation(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaIMQueryConversationEvent()
        )
    }

    fun getIMUserInfo(targetUserId: String, callback: IMegaIMQueryIMUserInfoEvent?) {
        val params = IMQueryUserInfoParams.createInstanceOrNull(targetUserId)
        if (params == null) {
            callback?.onError(ErrorResult.StandardError.paramsInvalid("params invalid"))
            return
        }
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.getIMUserInfo(
            MegaAbilityContext.create(),
            params,
            callback ?: MegaIMQueryIMUserInfoEvent()
        )
    }

    /**
     * Without a callback, an invalid userId or a missing ability makes this return silently, with
     * nothing reported or logged.
     */
    fun changeContactsInfo(userId: String) {
        val params = IMContactsInfoParams.createInstanceOrNull(userId)
        if (params == null) {
            return
        }
        if (ability == null) {
            return
        }
        ability.changeContactsInfo(
            MegaAbilityContext.create(),
            params
        )
    }

    fun changeContactsInfo(params: IMContactsInfoParams) {
        if (ability == null) {
            return
        }
        ability.changeContactsInfo(
            MegaAbilityContext.create(),
            params
        )
    }

    /**
     * No params are needed; only the listener is handed to the ability, replaced by
     * MegaIMContactsInfoChangeEvent when null.
     */
    fun listenContactChange(callback: IMegaIMContactsInfoChangeEvent?) {
        if (ability == null) {
            callback?.onError(getInternalAbilityErrorResult())
            return
        }
        ability.listenContactChange(
            MegaAbilityContext.create(),
            callback ?: MegaIMContactsInfoChangeEvent()
        )
    }
}
