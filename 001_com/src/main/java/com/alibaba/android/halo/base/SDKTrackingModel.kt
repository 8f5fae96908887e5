/*
 * Carries the page and SDK descriptors sent with tracking events, and registers itself with
 * AlarmMonitor when built. Its uid comes from shared preferences, or is generated and stored there
 * on first use. getMetaArgs maps the descriptors and uid to strings, and toArgs adds the page URL
 * and success flag.
 */
package com.alibaba.android.halo.base

import android.content.Context
import android.text.TextUtils

import com.alibaba.android.halo.base.monitor.AlarmMonitor

import java.util.Locale
import java.util.Random

class SDKTrackingModel(
        private var haloSDK: HaloBaseSDK,
        var bizCode: String = "ali.astore.unknown",
        var sdkName: String = "",
        var sdkVersion: String = "",
        var pageType: String = "",
        var scenarioCode: String = "halo-trade-sdk",
        var pageUrl: String = "",
        var success: Boolean = true,
        var renderTime: Long = -1L,
        var pageName: String = ""
) {
    private var uid: String

    init {
        uid = getOrGenUid()
        // uid is assigned first, so AlarmMonitor never receives an instance with it unset.
        AlarmMonitor.setTrackModel(this)
    }

    /**
     * Makes a 28-char id: 20 random base-36 chars, with 8 timestamp chars inserted at indices 2,
     * 5, …, 23.
     */
    private fun generateUid(): String {
        val chars = Array(20) { "" }
        val time = System.currentTimeMillis().toString(36)
        val r = Random()
        for (i in chars.indices.reversed()) {
            val random = r.nextInt(36)
            println("r:${random}")
            var code = random.toString(36)
            println("c:${code}")
            // Values 0, 3, 6 and 9 give digits, which uppercasing leaves unchanged.
            if (random % 3 == 0) {
                code = code.uppercase(Locale.getDefault())
            }
            chars[i] = code
        }

        val list = mutableListOf<String>()
        list += chars
        // interleave the first 8 base-36 timestamp chars at every third position
        for (i: Int in 0..7) {
            // time needs at least 8 chars, or time[i] throws.
            list.add(2 + 3 * i, time[i] + "")
        }
        return list.joinToString("")
    }

    private fun getOrGenUid(): String {
        val sp = haloSDK.context.getSharedPreferences("halo_base_sdk_sp", Context.MODE_PRIVATE)
        var uidStr = sp.getString(KEY_UID, "")
        // Covers both a missing key and a stored empty string, and apply() persists
        // asynchronously.
        if (TextUtils.isEmpty(uidStr)) {
            uidStr = generateUid()
            sp.edit().putString(KEY_UID, uidStr).apply()
        }
        return uidStr
    }

    fun getMetaArgs(): HashMap<String, String> {
        var resultMap = hashMapOf<String, String>()
        resultMap["bizcode"] = bizCode
        resultMap["npm_name"] = sdkName
        resultMap["npm_version"] = sdkVersion
        resultMap["page_type"] = pageType
        resultMap["scenario_code"] = scenarioCode
        resultMap["UID"] = uid
        return resultMap
    }

    fun toArgs(): HashMap<String, String> {
        var resultMap = hashMapOf<String, String>()
        resultMap.putAll(getMetaArgs())
        resultMap["url"] = pageUrl
        resultMap["success"] = success.toString()
        return resultMap
    }

    companion object {
        const val KEY_UID = "halo_uid"
    }
}
