/*
 * Finds the device OAID, preferring the copy cached in the phone_info preferences, and otherwise
 * asks OpenDeviceId and caches its answer.
 */
package com.quanoto.android.android4login.kickoff

import android.content.Context
import android.text.TextUtils
import com.alibaba.openid.OpenDeviceId
import com.quanoto.android.android4login.util.LoginLogger
import com.quanoto.android.runtime.environment.IntimeRuntime

class PhoneInfo {

    companion object {
        const val OAID = "oaid"
        /**
         * 获取oaid
         * @return String oaid
         */
        @JvmStatic
        fun getOaid() : String {
            var oaid = ""
            oaid = PhoneInfoSPUtil.getPhoneInfo(OAID)
            // A failed lookup is printed and swallowed, so the caller gets the empty cached value
            // and a later call queries again.
            if (TextUtils.isEmpty(oaid)) {
                try {
                    val context = IntimeRuntime.getApplication() as Context
                    oaid = OpenDeviceId.getOAID(context)
                    LoginLogger.d("InitOaidTask getOAID", oaid)
                    PhoneInfoSPUtil.savePhoneInfo(OAID, oaid)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            return oaid
        }


    }

}
