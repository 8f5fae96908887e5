/*
 * Callback contract that receives a payment result code and an optional message.
 */
package com.dradator.shopcore.adapter.third

/**
 * Pay的监听接口
 */
interface IPayListener {
    fun callback(code: Int, msg: String?)
}
