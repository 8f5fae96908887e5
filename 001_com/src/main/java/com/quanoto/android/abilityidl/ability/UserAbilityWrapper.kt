/*
 * Routes ability calls, chosen by an api string, to an AbsUserAbility implementation and turns its
 * answers into framework results. The three query apis answer at once. Each returns either the
 * ErrorResult the implementation reported or a FinishResult built from its data with fastjson. The
 * login and logout apis give the implementation a listener and report later through the
 * AbilityCallback, tagging each FinishResult "onSuccess" or "onFail". Those two branches, and any
 * unrecognized api name, end at the final return null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.AbsAbilityWrapper
import com.alibaba.ability.callback.AbilityCallback
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.ExecuteResult
import com.alibaba.ability.result.FinishResult
import com.alibaba.ability.result.Result
import com.alibaba.fastjson.JSONObject

public class UserAbilityWrapper(impl: AbsUserAbility) : AbsAbilityWrapper<AbsUserAbility>(impl)  {
    override fun execute(
        api: String,
        context: IAbilityContext,
        params: Map<String, Any?>,
        callback: AbilityCallback
    ): ExecuteResult? {
        when(api) {
            "isLogin"->{
                val result: Result<Boolean, ErrorResult>  = getAbilityImpl().isLogin(context)
                val err = result.error
                // An error from the implementation is returned unchanged; data is read only when
                // error is null.
                if (err != null) {
                        return err
                }
                // A bare Boolean is not a JSON object, so it is wrapped under the key "result";
                // for example, data true gives {"result": true}.
                val output = JSONObject(mapOf("result" to result.data))
                return FinishResult(output)
            }
            "getUser"->{
                val result: Result<UserAccountUser, ErrorResult>  = getAbilityImpl().getUser(context)
                val err = result.error
                if (err != null) {
                    return err
                }
            // fastjson turns the bean's public fields into a JSONObject; if the conversion yields
            // anything else, the safe cast hands FinishResult null instead of throwing.
            val outputMap = JSONObject.toJSON(result.data) as? JSONObject
            return FinishResult(outputMap)
            }
            "getGuider"->{
                val result: Result<UserAccountGuider, ErrorResult>  = getAbilityImpl().getGuider(context)
                val err = result.error
                if (err != null) {
                    return err
                }
            val outputMap = JSONObject.toJSON(result.data) as? JSONObject
            return FinishResult(outputMap)
            }
            "login"->{
                // Any Throwable from building the params is returned at once as paramsInvalid with
                // its message, and login is never called.
                val loginParams = try {
                    UserLoginParams(params)
                } catch (th: Throwable) {
                        return ErrorResult.StandardError.paramsInvalid(th.message)
                }
                getAbilityImpl().login(context,
                        loginParams,
                        object : IUserLoginEvents {
                        // The outcome reaches the caller only through these listener methods,
                        // never through the return value of execute.
                        override fun onSuccess(result: UserLoginResult) {
                            val outputMap = JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(FinishResult(outputMap, "onSuccess"))
                        }

                        override fun onFail(result: UserLoginResult) {
                            val outputMap = JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(FinishResult(outputMap, "onFail"))
                        }

                        override fun onError(result: ErrorResult) {
                            // The interface's default onError runs first, then the same
                            // ErrorResult goes to errorCallback.
                            super<IUserLoginEvents>.onError(result)
                            callback.errorCallback(result)
                        }
                    })
            }
            "logout"->{
                getAbilityImpl().logout(context,
                        object : IUserLogoutEvents {
                        override fun onSuccess(result: UserCommonResult) {
                            val outputMap = JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(FinishResult(outputMap, "onSuccess"))
                        }

                        override fun onFail(result: UserCommonResult) {
                            val outputMap = JSONObject.toJSON(result) as? JSONObject
                            callback.finishCallback(FinishResult(outputMap, "onFail"))
                        }

                        override fun onError(result: ErrorResult) {
                            super<IUserLogoutEvents>.onError(result)
                            callback.errorCallback(result)
                        }
                    })
            }
        }
        // Reached after login or logout has handed off its listener, and for any api name not
        // matched above.
        return null
    }
}
