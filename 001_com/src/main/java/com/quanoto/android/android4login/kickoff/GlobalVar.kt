/*
 * Holds the process-wide oaid string, empty until InitOaidTask fills it.
 */
package com.quanoto.android.android4login.kickoff

object GlobalVar {
    //设备唯一标识
    @JvmStatic
    var oaid = ""
}
