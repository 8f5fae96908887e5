/*
 * Routes three calendar API names to an AbsCalendarAbility implementation. Save and remove share
 * the same CalendarParams parsing and run asynchronously. For these, execute returns null and
 * results arrive through the callback as onEvent FinishResults or through errorCallback.
 * checkCalendarV2 runs synchronously and returns its outcome directly from execute. In every
 * branch, a parsing exception short-circuits to a paramsInvalid error.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.fastjson.JSONObject

class CalendarAbilityWrapper(
    impl: AbsCalendarAbility
) : AbsAbilityWrapper<AbsCalendarAbility>(
    impl
) {
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        // Unknown api names skip all branches and reach the final return null.
        when(api) {
            "saveCalendarV2" -> {
                val eventParams = try {
                    CalendarParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // The anonymous listener converts each CalendarEventResult with fastjson, and a
                // conversion that is not a JSONObject becomes null data. Errors pass through the
                // interface's default onError before reaching errorCallback.
                getAbilityImpl().saveCalendarV2(
                        context,
                        eventParams,
                        object : ICalendarEvents {

                            override fun onEvent(result: CalendarEventResult) {
                                callback.finishCallback(
                                        FinishResult(
                                                data = (JSONObject.toJSON(result) as? JSONObject),
                                                type = "onEvent"
                                        )
                                )
                            }
                              override fun onError(result: ErrorResult) {
                                  super.onError(result)
                                  callback.errorCallback(result)
                              }
                        })
                return null
            }
            "removeCalendarV2" -> {
                val eventParams = try {
                    // Removal parses the full CalendarParams, so startDate, endDate and title are
                    // required here too, not only id.
                    CalendarParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                getAbilityImpl().removeCalendarV2(
                        context,
                        eventParams,
                        object : ICalendarEvents {

                            override fun onEvent(result: CalendarEventResult) {
                                callback.finishCallback(
                                        FinishResult(
                                                data = (JSONObject.toJSON(result) as? JSONObject),
                                                type = "onEvent"
                                        )
                                )
                            }
                              override fun onError(result: ErrorResult) {
                                  super.onError(result)
                                  callback.errorCallback(result)
                              }
                        })
                return null
            }
            "checkCalendarV2" -> {
                val eventParams = try {
                    CalendarCheckParams(params)
                } catch (e: Throwable) {
                    return ErrorResult.StandardError.paramsInvalid(e.message)
                }
                // Unlike the other branches, the implementation returns a result object
                // immediately and no callback is involved.
                val syncResult = getAbilityImpl().checkCalendarV2(
                        context,
                        eventParams)
                // An ErrorResult in the error field takes precedence; otherwise the data is
                // wrapped under a result key, so data true yields a JSONObject mapping "result" to
                // true. A non-null error that is not an ErrorResult is dropped by the safe cast,
                // and the data path is taken.
                return (syncResult.error as? ErrorResult) ?: FinishResult(
                        data = JSONObject(mapOf("result" to syncResult.data)),
                )
            }
        }
        return null
    }
}
