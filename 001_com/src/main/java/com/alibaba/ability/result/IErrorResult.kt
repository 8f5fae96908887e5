package com.alibaba.ability.result

/**
 * An error that a [Result] can carry: a code and a message for the caller.
 */
interface IErrorResult {
    val code: String
    val msg: String?
}
