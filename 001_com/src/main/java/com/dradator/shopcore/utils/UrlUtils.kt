/*
 * Turns page references into full H5 URLs and provides the helpers that step uses. buildH5Url
 * normalizes the source and stops at isWhiteListed. It then resolves a bare page name to a
 * downloaded file, a bundled asset or an online shop address. Finally it merges the query, account
 * values and H5PageModel fields into one map that buildQueryString encodes. Results depend on
 * shared state in PageConfig, AppConfig, AccountManager and LocaleManager.
 */
package com.dradator.shopcore.utils

import android.content.pm.ApplicationInfo
import android.net.Uri
import app.context.AppContextHolder2
import com.dradator.shopcore.manager.AccountManager
import com.dradator.shopcore.manager.LocaleManager
import com.dradator.shopcore.model.AppConfig
import com.dradator.shopcore.model.H5PageModel
import org.apache.cordova.LOG

object UrlUtils {
    /**
     * 转换页面链接
     */
    @JvmStatic
    fun buildH5Url(source: String, localBasePath: String = ""): String {
        var baseUrl = normalizeUrl(source)
        // A URL that fails the host check is returned after normalization only, with no parameters
        // added.
        if (!isWhiteListed(baseUrl)) return baseUrl

        val urlEntity = UrlEntity()

        if (baseUrl.isNotEmpty()) {
            // Splitting "item.html?id=5" gives ["item.html", "id=5"]. Index 0 is the page and
            // index 1 is the query.
            val list = baseUrl.trim().split("?")
            urlEntity.baseUrl = list[0]
            if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://") && !baseUrl.startsWith("file://")) {
                // This branch runs only while the base path still equals the default asset path.
                // With any other base path, the page goes under its "pages/" subfolder.
                if (PageConfig.pageBasePath == "file:///android_asset/shopcore/www/pages/") {
                    val f = if (localBasePath.isNotEmpty()) {
                        FileUtil2.getFileUrl(localBasePath + list[0])
                    } else {
                        ""
                    }
                    if (f.isEmpty()) {
                        //App包里是否有此页面
                        if (!AppUtil.isAssetPage(AppContextHolder2.get().assets, list[0])) {
                            //拼接成在线地址
                            val pageName = list[0].replace(".html", "")
                            // Example: "myorderlist.html" with merchant 12 becomes apiBaseUrl +
                            // "shop/12/myorderlist". This is the only case that sets local to
                            // true.
                            baseUrl = PageConfig.apiBaseUrl + "shop/" + AppConfig.getCurrentMchId() + "/" + pageName
                            urlEntity.baseUrl = baseUrl
                            urlEntity.local = true
                        } else {
                            baseUrl = PageConfig.pageBasePath + list[0]
                            urlEntity.baseUrl = baseUrl
                        }
                    } else {
                        baseUrl = f
                        urlEntity.baseUrl = baseUrl
                    }
                } else {
                    baseUrl = PageConfig.pageBasePath + "pages/" + list[0]
                    urlEntity.baseUrl = baseUrl
                }
            }
            if (list.size != 1) {
                val  paramList = list[1].split("&")
                urlEntity.params = HashMap()
                for(param in paramList){
                    // Pairs with an empty key or value, such as "a=" or "=b", are dropped. Values
                    // are percent-decoded here.
                    val arr = param.split("=")
                    if(arr.size > 1){
                        if(arr[0].isNotEmpty() && arr[1].isNotEmpty()){
                            urlEntity.params[arr[0]] = Uri.decode(arr[1])
                        }
                    }
                }

            }
        }
        // Account values are merged only for http(s) targets or in SDK mode. The local flag makes
        // the check use the rebuilt online address rather than the raw source.
        if (AppUtil.isHttpUrl(if (urlEntity.baseUrl.isNotEmpty() && urlEntity.local) urlEntity.baseUrl else source) || AppConfig.IS_SDK == 1) {
            val accountObj = AccountManager.instance.accountJsonObject

            if(urlEntity.params == null){
                urlEntity.params = HashMap()
            }
            if (accountObj != null) {
                // 2. 遍历 JSONObject 的所有键值对。
                for (key in accountObj.keys()) {
                    // In SDK mode these two keys are skipped, but cookieId and deviceId are
                    // overwritten with the device id further down in any case.
                    if (AppConfig.IS_SDK == 1 && (key == "cookieId" || key == "deviceId")) continue

                    // 3. 从 JSONObject 中取出值，如果值为空则跳过。
                    val value = accountObj.optString(key)
                    if (value.isEmpty()) continue

                    // 4. 条件判断：
                    // - 如果 HashMap 中没有这个 key，则添加。
                    // - 如果 HashMap 中已有该 key，但其值为空，则更新值。
                    // - 如果 HashMap 中有该 key 且值非空，则跳过不做任何操作。
                    if (urlEntity.params[key] == null || (urlEntity.params[key] as String).isEmpty()) {
                        urlEntity.params[key] = value
                    }
                }
            }

        }

        // The JSON round trip fills the H5PageModel fields whose names match parameter keys.
        val text = GsonUtil.toJson(urlEntity.params)
        urlEntity.h5PageModel = GsonUtil.fromJson(text, H5PageModel::class.java)
        // A missing or non-positive mchid falls back to the current merchant.
        if (urlEntity.h5PageModel.mchid <= 0) {
            urlEntity.h5PageModel.mchid = AppConfig.getCurrentMchId()
        }
        urlEntity.h5PageModel.lang = LocaleManager.Holder.INSTANCE.language
        // cookieId and deviceId are both set to the same device id.
        urlEntity.h5PageModel.cookieId = DeviceKit.getDeviceId(AppContextHolder2.get())
        urlEntity.h5PageModel.deviceId = DeviceKit.getDeviceId(AppContextHolder2.get())
        val sb = StringBuilder()
        sb.append(urlEntity.baseUrl)

        if (AppConfig.IS_SDK == 1) {
            urlEntity.params["isAppSDK"] = 1
            if (AppConfig.IS_MEMBER_MODE == 1) {
                urlEntity.params["memno"] = AccountManager.instance.memno ?: ""
            }
        }

        urlEntity.params.apply {
            val model = urlEntity.h5PageModel


            val map = mutableMapOf<String, Any>()
            // Every non-null declared field of the model is copied back into params, replacing
            // query or account values with the same name. Null fields throw at "!!" and are
            // skipped by the catch.
            model.javaClass.declaredFields.forEach { field ->
                val key = field.name
                if ("serialVersionUID" != key) {

                    try {
                        field.isAccessible = true
                        val value = field.get(model)
                        map[key] = value!!
                    } catch (_: Exception) {

                    }
                }

            }
            putAll(map)
        }

        LOG.i("TAG", "url: $urlEntity")

        // Keys are sent as they are and only values are encoded, because the encode flag is passed
        // as true.
        if (urlEntity.params.isNotEmpty()) {
            sb.append("?")
            sb.append(buildQueryString(urlEntity.params, true))
        }

        return sb.toString()
    }

    @JvmStatic
    fun isWhiteListed(url: String?): Boolean {
        // 过滤掉 null 或空字符串的 URL
        if (url.isNullOrEmpty()) {
            return false
        }

        // 区分协议
        // 如果是 HTTP/HTTPS 链接，则进行白名单校验
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // The default base path is a file URL, so this match can only happen after
            // pageBasePath has been changed to an http(s) value.
            if (url.startsWith(PageConfig.pageBasePath)) {
                return true
            }

            //debug忽略
            if((url.contains("isdebug") || url.contains("isDebug")) && isDebuggableApp()){
                return true;
            }


            // A URL that parses without a host is rejected.
            val host = Uri.parse(url).host?.lowercase() ?: return false
            for(h in AppConfig.getWhiteHost()){
                if(matchesHost(host, h)){
                    return true
                }
            }

            return false;
        }

        // 所有非 HTTP/HTTPS 的链接（包括 file://、content://、javascript: 等）都视为安全的本地或内部链接，直接放行
        return true
    }

    private fun isDebuggableApp(): Boolean {
        return try {
            (AppContextHolder2.get().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (_: Exception) {
            false
        }
    }

    private fun matchesHost(host: String, allowed: String): Boolean {
        val allowedHost = allowed.trim().lowercase()
        if (allowedHost.isEmpty()) return false
        // With ".example.com" allowed, both "a.example.com" and "example.com" match. With
        // "example.com" allowed, "x.example.com" matches but "badexample.com" does not.
        if (allowedHost.startsWith(".")) return host.endsWith(allowedHost) || host == allowedHost.substring(1)
        return host == allowedHost || host.endsWith(".$allowedHost")
    }

    /**
     * Upgrades http to https and leaves full file or https URLs alone. Bare names get ".html":
     * "item?id=5" becomes "item.html?id=5", keeping only the last path segment.
     */
    @JvmStatic
    fun normalizeUrl(url: String) : String{
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            if (url.startsWith("http://")) {
                return url.replace("http://", "https://")
            }

            return url
        }

        val list = url.split("?")
        if (list.isEmpty()) {
            return url
        }
        val list2 = list[0].split("/")
        if (list2.isEmpty()) {
            return url
        }
        var result = list2.last()
        if (!result.contains(".html")) {
            if (result.contains("?")) {
                result = result.replace("?", ".html?")
            } else {
                result = "$result.html"
            }
        }

        // Empty query pieces are skipped, and each non-empty piece is joined back with "?".
        for ((i, l) in list.withIndex()) {
            if (i > 0 && l.isNotEmpty()) {
                result = "$result?${l}"
            }
        }
        // Home pages are redirected. "home.html?pageType=2" becomes
        // "showactivity.html?pageType=2", and any other home page becomes "showskin.html".
        if (result.contains("home.html")) {
            val lowerResult = result.lowercase()

            if (lowerResult.contains("pagetype=2")) {
                result = result.replace("home.html", "showactivity.html")
            } else {
                result = result.replace("home.html", "showskin.html")
            }

        }
        return result;
    }

    @JvmStatic
    @JvmOverloads
    fun buildQueryString(params: Map<String, Any?>?, encode: Boolean = false): String {
        if (params == null) {
            return ""
        }

        val sb = StringBuilder()
        for ((key, value) in params) {
            // 过滤掉值为空的参数，以及值不为 1 的 "isAppSDK"
            if (value == null || (key == "isAppSDK" && value != 1)) {
                continue
            }
            sb.append(key).append("=").append(if (encode) Uri.encode(value.toString()) else value.toString()).append("&")
        }

        // 移除最后一个多余的 "&" 符号
        var result = sb.toString()
        // Only the trailing separator is removed, so an input where every value is filtered out
        // gives an empty string.
        if (result.endsWith("&")) {
            result = result.substring(0, result.lastIndexOf("&"))
        }
        return result
    }

    @JvmStatic
    fun buildYlogScript(data: String): String{
        return "if(window.ylog){window.ylog.send({action_type:$data})}"
    }
}
