/*
 * Sealed result of an API call that converts into a Resource. Success passes its data through,
 * empty becomes success with null, and error keeps its message and exception with no data.
 */
package com.alibaba.arch

sealed class ApiResponse <T>{
    fun toResource() : Resource<T>{
        return when(this){
            is ApiSuccessResponse ->{
                Resource.success(data)
            }
            is ApiEmptyResponse ->{
                Resource.success(null)
            }
            is ApiErrorResponse ->{
                Resource.error(message, exception, null)
            }
        }
    }

    /**
     * This does the same conversion but maps the data first, and the mapper runs only for the
     * success variant.
     */
    fun <X> toResource(mapper: (T) -> X):Resource<X>{
        return when(this){
            is ApiSuccessResponse ->{
                Resource.success(mapper(data))
            }
            is ApiEmptyResponse ->{
                Resource.success(null)
            }
            is ApiErrorResponse ->{
                Resource.error(message, exception, null)
            }
        }
    }
}
