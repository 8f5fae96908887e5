/*
 * Checks whether the device's system WebView is newer than a fixed version, calling the checker's
 * one-time commit before reading the locally stored version.
 */
package com.taobao.themis.web.runtime

import android.content.Context
import android.taobao.windvane.syswebview.SystemWebViewChecker
import com.taobao.themis.utils.version.TMSVersionUtils

object SystemWebViewUtils {

    /**
     * 系统 WebView 版本是否高于给定的版本号
     */
    @JvmStatic
    fun systemWebViewNewer(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        SystemWebViewChecker.commitSystemWebViewInfoOnce(context)
        val config = "100.0.4896.58"
        val systemVersion = SystemWebViewChecker.getSystemWebViewVersionLocal()
        // The check is strictly newer: an equal or null version gives false, while "101.0.1"
        // passes because 101 > 100.
        return systemVersion != null && TMSVersionUtils.compare(systemVersion, config) > 0
    }

}
