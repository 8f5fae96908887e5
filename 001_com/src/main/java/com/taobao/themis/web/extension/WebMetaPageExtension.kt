/*
 * Keeps a page's meta data, parsed from a JSON string, and hands it to readers either at once or
 * through queued callbacks. setMeta stores the object, sets the done flag, then drains the queue.
 * getMetaAsync answers directly once the flag is set and otherwise queues the callback.
 */
package com.taobao.themis.web.extension

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.taobao.themis.kernel.extension.page.IMetaPageExtension
import com.taobao.themis.kernel.page.ITMSPage
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class WebMetaPageExtension(val page: ITMSPage) : IMetaPageExtension {

    private var metaDataObject: JSONObject? = null
    private val callbacks = CopyOnWriteArraySet<IMetaPageExtension.OnMetaGetCallback>()
    private val alreadyGetMeta = AtomicBoolean(false)

    override fun getMeta(key: String): String? {
        return metaDataObject?.getString(key)
    }

    override fun getMetaAsync(callback: IMetaPageExtension.OnMetaGetCallback) {
        if (alreadyGetMeta.get()) {
            callback.onMetaGet(metaDataObject)
        } else {
            callbacks.add(callback)
            // Re-checking after the add catches a setMeta that ran in between; remove succeeds for
            // only one side, so the callback fires once.
            if (alreadyGetMeta.get() && callbacks.remove(callback)) {
                callback.onMetaGet(metaDataObject)
            }
        }
    }

    override fun setMeta(data: String?) {
        try {
            if (!data.isNullOrEmpty()) {
                // A quoted value is a JSON string literal holding the object text, so it is
                // unwrapped before parsing.
                val meta = if (data.startsWith("\"") && data.endsWith("\"")) {
                    JSON.parse(data) as String
                } else {
                    data
                }
                metaDataObject = JSON.parseObject(meta)
            }
        } catch (e: Exception) {
            metaDataObject = null
        }
        alreadyGetMeta.set(true)
        callbacks.forEach {
            if (callbacks.remove(it)) {
                it.onMetaGet(metaDataObject)
            }
        }
    }
}
