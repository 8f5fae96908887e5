/*
 * Supplies error message texts and three prebuilt Result values, each pairing false with a
 * standard container error built from the matching message.
 */
package com.taobao.themis.kernel.ability

import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.Result

object MegaErrorConstants {

    const val ERROR_PARAMS_INVALID_MSG = "参数错误"
    const val ERROR_INSTANCE_NOT_FOUND_MSG = "容器实例未找到"
    const val ERROR_PAGE_NOT_FOUND_MSG = "容器页面未找到"
    const val ERROR_EXTENSION_NOT_FOUND_MSG = "容器能力未实现"
    const val ERROR_FORBIDDEN_MSG = "能力禁止调用"
    /**
     * Built once when the object initializes, so every caller gets the same shared Result instance
     * rather than a new one.
     */
    val ERROR_INSTANCE_NOT_FOUND: Result<Boolean, ErrorResult> = Result(
        false, ErrorResult.StandardError.containerInstanceNotFound(ERROR_INSTANCE_NOT_FOUND_MSG)
    )
    val ERROR_PAGE_NOT_FOUND: Result<Boolean, ErrorResult> = Result(
        false, ErrorResult.StandardError.containerPageNotFound(ERROR_PAGE_NOT_FOUND_MSG)
    )
    val ERROR_EXTENSION_NOT_FOUND: Result<Boolean, ErrorResult> = Result(
        false, ErrorResult.StandardError.containerExtensionNotFound(ERROR_EXTENSION_NOT_FOUND_MSG)
    )
}
