/*
 * Callback contract that receives an integer result code and an optional nullable login code
 * string.
 */
package com.dradator.shopcore.adapter.third

//回调监听
interface ILoginListener {
    fun callback(code: Int, jsCode: String?)
}
