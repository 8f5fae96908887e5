package com.alibaba.android.halo.base.data.request

import com.alibaba.android.halo.base.remote.RequestCallback

/**
 * 常见的数据请求工具，自己的业务可以保留一份，也可不用
 */
abstract class BaseRequester {
    /**
     * api
     */
    abstract fun apiName():String
    /**
     * 发送请求，在请求成功时，需要调用 [callback.onRequestSuccess]
     * 回调接口，失败时需要调用 [callback.onRequestFailed]。
     */
    abstract fun sendRequest(params: Map<String, String>?, callback: RequestCallback)
}
