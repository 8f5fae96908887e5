/*
 * Reads and writes string values by key in the preferences named phone_info through SPFUtil;
 * PhoneInfo uses it to cache the OAID.
 */
package com.quanoto.android.android4login.kickoff

import com.quanoto.android.runtime.utils.SPFUtil

class PhoneInfoSPUtil {
    companion object {
        private const val SP_NAME = "phone_info"
        @JvmStatic
        fun savePhoneInfo(key: String, value: String?) {
            SPFUtil.getInstance(SP_NAME).putString(key, value)
        }

        fun getPhoneInfo(key: String): String {
            return SPFUtil.getInstance(SP_NAME).getString(key)
        }
    }

}
