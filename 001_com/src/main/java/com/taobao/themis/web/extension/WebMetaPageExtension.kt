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
        }
    }

    override fun setMeta(data: String?) {
        try {
            if (!data.isNullOrEmpty()) {
                val meta = if (data.startsWith("\"") && data.endsWith("\"")) {
                    data.substring(1, data.length - 1)
                } else {
                    data
                }
                metaDataObject = JSON.parseObject(meta.replace("\\", ""))
            }
        } catch (e: Exception) {
            metaDataObject = null
        }
        alreadyGetMeta.set(true)
        callbacks.forEach {
            it.onMetaGet(metaDataObject)
        }
        callbacks.clear()
    }
}
