package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Logout callbacks sharing UserCommonResult. On success it carries openId; on failure it carries
 * errCode and errMessage, with the same codes as login.
 */
interface IUserLogoutEvents : IAbilityCallback {

    /**
     * 登出成功时的回调，返回结果如下：
     * @param result 
     * {
     *    openId: string
     * }
     */
    public fun onSuccess(
        result: UserCommonResult
    )

    /**
     * 登出失败时的回调，返回结果如下：
     * @param result 
     * {
     *    errCode: string
     *    // 错误码：
     *    // `-1`: 网络错误
     *    // `-999`: token过期
     *    // `0`: 请求成功
     *    // `20001`: 内部错误
     *    // `20001`: 内部错误
     *    // `20003`: 参数错误
     *    // `20004`: 接口请求
     *    // `20005`: 接口返回
     *    
     *    errMessage: string
     * }
     */
    public fun onFail(
        result: UserCommonResult
    )

}
