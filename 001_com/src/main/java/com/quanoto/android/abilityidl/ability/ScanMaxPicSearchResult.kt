/*
 * Success payload of a picture search, sent to the bridge as a JSONObject tagged onSuccess. Every
 * field, the dimensions included, is a nullable String, so values such as width and height arrive
 * as text.
 */
package com.quanoto.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

/**
 * 拍照或者从相册选择图片成功后返回
 */

class ScanMaxPicSearchResult : IAbilityResult {

    /**
     * 压缩后的图片地址,如果要使用H5预览压缩之后的图片就需要使用到这个字段
     */
    @JvmField
    var compressedData: String? = null

    /**
     * 相册flag，不允许修改
     */
    @JvmField
    var hasAlpha: String? = null

    /**
     * 图片高度
     */
    @JvmField
    var height: String? = null

    @JvmField
    var scale: String? = null

    /**
     * 进页面时返回
     */
    @JvmField
    var scanId: String? = null

    /**
     * 图片宽度
     */
    @JvmField
    var width: String? = null

}
