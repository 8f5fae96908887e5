/*
 * Reads device, app and network details from Android APIs so they can be attached to logs. Most
 * values are read again on each access, and a failed lookup gives a fallback string such as
 * "unknown" or "0" instead of throwing. Only the device ID is cached, in a field that clearCache
 * empties along with the caller-set userId.
 */
package com.quanoto.android.logkit.collector

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import com.baidu.haotian.compliance.xclient.privacycontrol.lib.DeviceIdHelper

/**
 * 设备信息采集器
 * 
 * 自动采集设备、应用、网络等信息
 */
class InfoCollector(private val context: Context) {
    
    /**
     * Null until the first deviceId read that does not throw; clearCache resets it.
     */
    private var deviceIdCache: String? = null
    
    // ===== 设备信息 =====
    
    /**
     * 设备型号 (如 Samsung Galaxy S21)
     */
    val deviceModel: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"
    
    /**
     * Android 系统版本 (如 Android 13 (API 33))
     */
    val osVersion: String
        get() = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
    
    /**
     * 设备 ID (Android ID)
     */
    val deviceId: String
        get() {
            // A cached value returns at once, without calling the helper again.
            deviceIdCache?.let { return it }
            return try {
                // A null result is stored as "unknown" and cached. An exception returns "unknown"
                // without caching, so the next read tries the helper again.
                val id = DeviceIdHelper.O00000Oo(context.contentResolver, Settings.Secure.ANDROID_ID) 
                    ?: "unknown"
                deviceIdCache = id
                id
            } catch (e: Exception) {
                "unknown"
            }
        }
    
    // ===== 应用信息 =====
    
    /**
     * 应用版本号 (versionName)
     */
    val appVersion: String
        get() = try {
            // A null versionName maps to "unknown", and a failed package lookup also gives
            // "unknown".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
        } catch (e: Exception) {
            "unknown"
        }
    
    /**
     * 应用版本码 (versionCode)
     */
    val appVersionCode: String
        get() = try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // API 28 and up read longVersionCode, which also carries the major version in its high
            // bits. Older releases fall back to the deprecated int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toString()
            }
        } catch (e: Exception) {
            "0"
        }
    
    /**
     * 是否为 Debug 构建
     */
    val isDebugBuild: Boolean
        get() = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    
    // ===== 网络信息 =====
    
    /**
     * 网络类型 (wifi/cellular/ethernet/vpn/other/none/unknown)
     */
    @Suppress("DEPRECATION")
    val networkType: String
        get() = try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // No active network reports "none", while an active network with no capabilities
                // reports "unknown".
                val network = cm.activeNetwork ?: return "none"
                val capabilities = cm.getNetworkCapabilities(network) ?: return "unknown"
                // Transports are checked in this order, so a network that is both Wi-Fi and VPN
                // reports "wifi", not "vpn".
                when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
                    else -> "other"
                }
            } else {
                // Below API 23 the legacy NetworkInfo type is used. A null active network falls to
                // else and reports "other" rather than "none".
                when (cm.activeNetworkInfo?.type) {
                    ConnectivityManager.TYPE_WIFI -> "wifi"
                    ConnectivityManager.TYPE_MOBILE -> "cellular"
                    ConnectivityManager.TYPE_ETHERNET -> "ethernet"
                    ConnectivityManager.TYPE_VPN -> "vpn"
                    else -> "other"
                }
            }
        } catch (e: Exception) {
            "unknown"
        }
    
    // ===== 用户标识 =====
    
    /**
     * 当前用户 ID
     */
    var userId: String? = null
    
    /**
     * 设备唯一标识 (UTDID)
     */
    var utdId: String? = null
    
    /**
     * 应用名称
     */
    val appName: String
        get() = try {
            val applicationInfo = context.applicationInfo
            // 优先从 labelRes 获取
            val labelRes = applicationInfo.labelRes
            // A labelRes of 0 means there is no string resource, so PackageManager supplies the
            // label instead.
            if (labelRes != 0) {
                context.getString(labelRes)
            } else {
                // 回退到 PackageManager 的应用标签
                context.packageManager.getApplicationLabel(applicationInfo).toString()
            }
        } catch (e: Exception) {
            "unknown"
        }
    
    /**
     * 清除缓存
     */
    fun clearCache() {
        // utdId is left as it was set.
        deviceIdCache = null
        userId = null
    }
}
