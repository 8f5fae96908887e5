/*
 * Pairs an optional data value with an optional typed error; both default to null.
 */
package com.alibaba.ability.result

data class Result<T, E : IErrorResult> @JvmOverloads constructor(val data: T? = null, val error: E? = null)
