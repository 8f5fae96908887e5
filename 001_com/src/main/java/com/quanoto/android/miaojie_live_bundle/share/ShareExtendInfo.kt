/*
 * Plain data holder of five mutable strings, compared by value.
 */
package com.quanoto.android.miaojie_live_bundle.share

data class ShareExtendInfo(
    var type:String,
    var picUrl:String,
    var title:String,
    var userId:String,
    var shareUrl:String
)
