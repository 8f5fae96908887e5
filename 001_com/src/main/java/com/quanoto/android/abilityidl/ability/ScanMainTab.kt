/*
 * Describes one top-level scan tab built from a bridge parameter map. Scalar fields are read by
 * key through MegaUtils, and the subTabs list is rebuilt element by element into ScanSubTab
 * objects. An absent subTabs list stays null rather than becoming empty, and keys missing from the
 * map leave their fields null.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.MegaUtils
import java.io.Serializable

class ScanMainTab private constructor() :
    Serializable {
    /**
     * 一级页签名称
     */
    @JvmField
    var tabName: String? = null

    /**
     * 扫描类型
     */
    @JvmField
    var scanType: String? = null

    /**
     * 二级页签配置
     */
    @JvmField
    var subTabs: List<ScanSubTab>? = null

    /**
     * 扫描描述
     */
    @JvmField
    var desc: String? = null

    /**
     * 是否开启相册
     */
    @JvmField
    var enablePhoto: Boolean? = null


    companion object {
        @JvmStatic
        fun deserialize(params: Map<String, *>): ScanMainTab? =
            ScanMainTab(params)

        @JvmStatic
        fun createInstanceOrNull(): ScanMainTab? =
            ScanMainTab()

    }

    constructor(params: Map<String, *>?) : this() {
        this.tabName = MegaUtils.getStringValueOrDefault(params, "tabName", null)
        this.scanType = MegaUtils.getStringValueOrDefault(params, "scanType", null)
        val subTabsList = MegaUtils.getListValueOrDefault(params, "subTabs")
        if (subTabsList == null) {
            this.subTabs = null
        } else {
            // The list is presized to the source and keeps its order, so three source entries give
            // three ScanSubTab objects unless one of the constructor calls throws.
            val subTabs: MutableList<ScanSubTab> = ArrayList(subTabsList.size)
            for (element in subTabsList) {
                // Elements that are not maps are passed on as null
                try {
                    subTabs.add(ScanSubTab(element as? Map<String, *>))
                } catch (e: Exception) {
                    // One bad element aborts the whole constructor, and the message ends with the
                    // cause's own text.
                    throw RuntimeException("subTabs 参数类型错误，必须是 List<ScanSubTab> 类型！${e.message}")
                }
            }
            this.subTabs = subTabs
        }

        this.desc = MegaUtils.getStringValueOrDefault(params, "desc", null)
        this.enablePhoto = MegaUtils.getBooleanValueOrDefault(params, "enablePhoto", null)
    }


}
