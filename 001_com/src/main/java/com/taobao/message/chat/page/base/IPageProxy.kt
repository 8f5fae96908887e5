package com.taobao.message.chat.page.base

import android.net.Uri
import android.os.Bundle

/**
 * A message page as its proxy sees it: the page's lifecycle calls, the arguments it was opened
 * with (extras and uri) and the way to close it.
 */
interface IPageProxy {
    /** The page's extras, or null. */
    val bundle: Bundle?

    /** The uri the page was opened with, or null. */
    val uri: Uri?

    /** Whether the page is already closing. */
    val isFinishing: Boolean

    /** Closes the page. */
    fun finish()

    fun onStart()
    fun onCreate()
    fun onReady()
    fun onResume()
    fun onWindowFocusChanged(hasFocus: Boolean)
    fun onPause()
    fun onStop()
    fun onDestroy()

    /** Takes the identifier and user id the page now works for. */
    fun refreshUserInfo(identifier: String, userId: String)

    /** Starts the SDK again for the page's account. */
    fun reInit()

    /** Asks the app to sign in again. */
    fun reLogin()
}
