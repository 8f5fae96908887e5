/*
 * Routes an API name to the matching method of the wrapped AbsIMAbility. Each branch first builds
 * a typed params object from the raw map, and a constructor that throws becomes a paramsInvalid
 * error returned at once. Asynchronous branches pass an anonymous listener that turns result
 * objects into a fastjson JSONObject and reports them through finishCallback with an event name,
 * or passes errors to errorCallback. Only changeContactsInfo answers synchronously. Every other
 * path, including an unknown API, returns null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

/**
 * 标准 Wrapper 协议类
 */
class IMAbilityWrapper(impl: AbsIMAbility) : AbsAbilityWrapper<AbsIMAbility>(impl) {
    /**
     * A non-null return is a synchronous answer, either an early params error or the
     * changeContactsInfo outcome; null means the answer, if any, arrives later through callback.
     */
    override fun execute(api: String, context: IAbilityContext, params: Map<String, Any?>, callback: AbilityCallback): ExecuteResult? {
        // An API name with no matching branch falls out of the when, calls nothing on abilityImpl
        // and returns null, so the caller gets no error for it.
        when (api) {
            "getIMUserInfo" -> {
                // Parsing sits inside try so that a missing required key, which the params
                // constructor reports by throwing RuntimeException, becomes a standard error
                // result instead of propagating.
                val p = try {
                    IMQueryUserInfoParams(params)
                } catch (e: Throwable) {
                    // The exception message, such as "targetUserId 参数必传！", is carried into the
                    // paramsInvalid result.
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.getIMUserInfo(context, p, object : IIMQueryIMUserInfoEvent {
                    override fun onComplete(result: IMQueryUserInfoResult) {
                        // The safe cast yields null if fastjson produces something other than a
                        // JSONObject, so the finish result may carry no data.
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onComplete"))
                    }

                    override fun onError(result: ErrorResult) {
                        // The interface's default onError runs before the error is forwarded, so
                        // any behaviour it has is kept.
                        super<IIMQueryIMUserInfoEvent>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }

            "listConversation" -> {
                val p = try {
                    IMQueryConversationParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.listConversation(context, p, object : IIMQueryConversationEvent {
                    override fun onComplete(result: IMConversationResult) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onComplete"))
                    }

                    override fun onError(result: ErrorResult) {
                        super<IIMQueryConversationEvent>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }

            "queryHistory" -> {
                val p = try {
                    // queryHistory parses the same params type as getIMUserInfo, so it also
                    // requires targetUserId.
                    IMQueryUserInfoParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.queryHistory(context, p, object : IIMQueryHistoryEvent {
                    override fun onComplete(result: IMHistoryResult) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onComplete"))
                    }

                    override fun onError(result: ErrorResult) {
                        super<IIMQueryHistoryEvent>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }

            "sendMessage" -> {
                val p = try {
                    IMSendMessageParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                abilityImpl.sendMessage(context, p, object : IIMSendMessageEvent {
                    override fun onSuccess(result: IMSendMessageResult) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onSuccess"))
                    }

                    // A send failure is reported through finishCallback under the event name
                    // "onFailure", not through errorCallback. Callers tell it apart from
                    // "onSuccess" by that name.
                    override fun onFailure(result: IMSendMessageFailure) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onFailure"))
                    }

                    override fun onError(result: ErrorResult) {
                        super<IIMSendMessageEvent>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }

            "changeContactsInfo" -> {
                val p = try {
                    IMContactsInfoParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // changeContactsInfo is called synchronously; a non-null error on its result is
                // returned as is, and otherwise an empty FinishResult signals success.
                val result = abilityImpl.changeContactsInfo(context, p)
                val error = result.error
                // 如果有错，则直接返回一个错误
                if (error != null) return error
                // 返回成功，不需要返回特殊结果
                return FinishResult()
            }

            "listenContactChange" -> {
                // 不需要参数 直接获取回调
                abilityImpl.listenContactChange(context, object : IIMContactsInfoChangeEvent {
                    // Each contact change arrives as an IMContactsInfoParams and is serialized
                    // like the other results.
                    override fun onComplete(result: IMContactsInfoParams) {
                        callback.finishCallback(FinishResult(JSONObject.toJSON(result) as? JSONObject, "onComplete"))
                    }

                    override fun onError(result: ErrorResult) {
                        super<IIMContactsInfoChangeEvent>.onError(result)
                        callback.errorCallback(result)
                    }
                })
            }
        }
        // 异步 api 与未知 api 均返回 null
        return null
    }
}
