package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Login callbacks. onSuccess and onFail both receive UserLoginResult, so that type holds both the
 * token fields and errCode with errMessage. An errCode of 0 means the request succeeded.
 */
interface IUserLoginEvents : IAbilityCallback {

    /**
     * 成功时返回结果如下：
     * @param result 
     * {
     *    openId: string
     *    // 用户的标识
     *    
     *    UToken: string
     *    // 登录验证 token
     *    
     *    UTTL: number
     *    // 政务服务token内容
     *    
     *    UTags:
     *    // 标识
     * }
     */
    public fun onSuccess(
        result: UserLoginResult
    )

    /**
     * 失败时返回结果如下：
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
     *    // 错误返回信息
     * }
     */
    public fun onFail(
        result: UserLoginResult
    )

}
