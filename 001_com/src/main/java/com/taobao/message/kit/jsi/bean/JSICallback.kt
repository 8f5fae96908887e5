/*
 * Generic result callback: success gives a typed result, failure a code and message.
 */
package com.taobao.message.kit.jsi.bean

interface JSICallback<T>{

    fun onSuccess(result:T)

    fun onFail(errCode:String,errMsg:String)

}
