/*
 * Contract for a screen that shows error pages and a loading indicator.
 */
package com.alibaba.android.halo.base

interface StatusInteraction {
    fun showErrorPage(errorCode: String = "", errorMessage: String = "")
    fun showErrorPage()
    fun showLoading()
    fun hideLoading()
}
