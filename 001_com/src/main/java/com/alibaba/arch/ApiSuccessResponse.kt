/*
 * Successful response holding the raw result and its typed data.
 */
package com.alibaba.arch

data class ApiSuccessResponse<T>(val result: Any, val data: T) : ApiResponse<T>()
