/*
 * Carries an MTOP request's fields as public properties. build fills them from a Request,
 * overwriting them in place, and returns the same instance so calls can chain.
 */
package com.alibaba.android.halo.base.plugin.remote

import mtopsdk.mtop.domain.IMTOPDataObject

open class HaloMtopDataObject : IMTOPDataObject {
    var API_NAME: String? = null
    var VERSION: String? = null
    var NEED_ECODE = false
    var NEED_SESSION = true
    var ultronVersion: String? = null
    var pageType: String? = null
    var params: String? = null

    open fun build(request: Request): HaloMtopDataObject {
        API_NAME = request.apiName
        VERSION =  request.apiVersion
        NEED_ECODE = request.isNeedEcode
        NEED_SESSION = request.isNeedSession
        // If a key is missing from request.params, the property becomes null; build never sets
        // pageType.
        ultronVersion = request.params["ultronVersion"]
        params = request.params["params"]
        return this
    }
}
