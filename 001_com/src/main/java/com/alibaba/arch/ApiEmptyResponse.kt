/*
 * Response variant for a call that succeeded with no data payload.
 */
package com.alibaba.arch

data class ApiEmptyResponse<T>(val result: Any) : ApiResponse<T>()
