package com.taobao.themis.web.external

/**
 * return 404 etc http error
 *
 */
interface WebHttpErrorListener {
    fun onReceiveError(failingUrl: String, statusCode: Int, message: String)
}
