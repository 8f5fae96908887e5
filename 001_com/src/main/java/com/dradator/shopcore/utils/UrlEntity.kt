/*
 * Mutable working state for UrlUtils.buildH5Url: the resolved base URL, the query parameters and
 * the page model built from them.
 */
package com.dradator.shopcore.utils

import com.dradator.shopcore.model.H5PageModel

class UrlEntity {
    var local = false
    var baseUrl = ""
    var params = HashMap<String, Any?>()
    var h5PageModel = H5PageModel()

    override fun toString(): String {
        // The local flag is left out of this string.
        return "UrlEntity(baseUrl='$baseUrl', params=$params, h5PageModel=$h5PageModel)"
    }


}
