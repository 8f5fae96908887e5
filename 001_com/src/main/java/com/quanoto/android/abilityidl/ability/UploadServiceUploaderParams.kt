/*
 * Built either from the call's map, which enforces the two required keys, or through
 * createInstanceOrNull from native code.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

/**
 * A file to upload, its business code and an optional name.
 */
class UploadServiceUploaderParams private constructor() : Serializable {
    /**
     * The empty-string defaults are only seen on instances from the private constructor, before
     * their fields are set.
     */
    @JvmField var path: String = ""
    @JvmField var bizCode: String = ""
    @JvmField var name: String? = null

    @Suppress("UNCHECKED_CAST")
    constructor(data: Map<String, Any?>) : this() {
        // path is checked before bizCode, so a map missing both reports only path.
        path = MegaUtils.getStringValueOrDefault(data, "path", null) ?: throw RuntimeException("path 参数必传！")
        bizCode = MegaUtils.getStringValueOrDefault(data, "bizCode", null) ?: throw RuntimeException("bizCode 参数必传！")
        name = MegaUtils.getStringValueOrDefault(data, "name", null)
    }

    companion object {
        @JvmStatic
        fun deserialize(data: Map<String, Any?>): UploadServiceUploaderParams = UploadServiceUploaderParams(data)

        /**
         * A new instance with the given values; the others keep their defaults.
         */
        @JvmStatic
        fun createInstanceOrNull(path: String, bizCode: String): UploadServiceUploaderParams? {
            // Always returns an instance, with name left null.
            return UploadServiceUploaderParams().also {
                it.path = path
                it.bizCode = bizCode
            }
        }
    }
}
