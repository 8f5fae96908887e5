/*
 * Describes one remote call as a mutable object that callers fill through setters and the append
 * methods. clone gives params and headers their own HashMaps, so changes to a copy's maps don't
 * reach the original, while mtopDataObject stays the same shared reference.
 */
package com.alibaba.android.halo.base.plugin.remote

import com.alibaba.android.halo.base.monitor.AlarmMonitor

open class Request  : Cloneable {
    var apiName: String = ""
    var apiVersion: String = ""
    var isNeedEcode: Boolean = true
    var isNeedSession: Boolean = true
    var unitStrategy: String? = null
    var isPostMethod: Boolean = true
    var mtopDataObject: HaloMtopDataObject = HaloMtopDataObject()
    var params: HashMap<String, String> = HashMap()
    var headers: HashMap<String, String> = HashMap()
    var domain: String? = null
    var isUseWua = false
    var bizId = 0


    /**
     * putAll replaces the value of any key that is already present with the incoming value.
     */
    fun appendHeaders(headers: kotlin.collections.Map<String, String>) {
        this.headers.putAll(headers)
    }

    fun appendParams(params: kotlin.collections.Map<String, String>) {
        this.params.putAll(params)
    }

    public override fun clone(): Request {
        return try {
            val cloneRequest = super.clone() as Request
            cloneRequest.params = HashMap(params)
            cloneRequest.headers = HashMap(headers)
            cloneRequest
        } catch (e: CloneNotSupportedException) {
            // On failure this reports the exception and returns a default Request, so none of this
            // object's fields carry over.
            AlarmMonitor.commitException(e)
            newInstance()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): com.alibaba.android.halo.base.plugin.remote.Request {
            return com.alibaba.android.halo.base.plugin.remote.Request()
        }
    }
}
