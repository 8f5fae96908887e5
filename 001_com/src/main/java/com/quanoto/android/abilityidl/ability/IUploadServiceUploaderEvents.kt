package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Upload callbacks. onProgress reports values from 0 to 100, onComplete passes the response as a
 * string, and onCancel carries no result.
 */
interface IUploadServiceUploaderEvents : IAbilityCallback {

    /**
     * 上传取消时的回调
     */
    public fun onCancel(
    )

    /**
     * 上传进度变化时的回调
     * @param result 上传进度 [0-100]
     */
    public fun onProgress(
        result: UploadServiceProgressResult
    )

    /**
     * 上传完成时的回调，返回结果如下：
     * @param result 
     * {
     *    data: string
     *    // 请求结果字符串
     * }
     */
    public fun onComplete(
        result: UploadServiceCompleteResult
    )

}
