/*
 * Holds the mutable base paths that UrlUtils uses to resolve page names, together with a
 * read/write accessor object over them.
 */
package com.dradator.shopcore.utils

import com.dradator.shopcore.model.AppConfig

object PageConfig {
    /**
     * UrlUtils compares this value against this exact literal to decide between asset lookup and
     * the "pages/" subfolder layout.
     */
    var pageBasePath =  "file:///android_asset/shopcore/www/pages/"

    /**
     * Computed once, when the object is first used, so later changes to the API host are not
     * picked up.
     */
    var apiBaseUrl = "https://" + com.dradator.shopcore.model.AppConfig.getApiHost() + '/'

    val pageNames = arrayOf(
        "item",
        "mycollection",
        "myorderlist",
    )
    /**
     * 页面配置访问器
     */
    object PageConfigAccessor {

        var pageBasePath: String
            get() = PageConfig.pageBasePath
            set(value) {
                PageConfig.pageBasePath = value
            }

        val apiBaseUrl: String
            get() = PageConfig.apiBaseUrl

        val pageNames: kotlin.Array<String>
            get() = PageConfig.pageNames

    }
}
