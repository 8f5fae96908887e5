/*
 * Reports how a launch step ended: an error with its code and message, or finished.
 */
package com.taobao.themis.kernel

/**
 * Launch过程中步骤回调
 */
interface LaunchStepCallback {

    fun onStepError(errorCode: Int, errorMsg: String)

    fun onStepFinish()

}
