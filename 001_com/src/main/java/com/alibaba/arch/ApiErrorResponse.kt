/*
 * Response variant for a failed call, with an optional message and exception.
 */
package com.alibaba.arch

data class ApiErrorResponse<T> (val result: Any, val message:String?, val exception: Exception?) : ApiResponse<T>()
