/*
 * Holds all the mutable fields of one share request, from links, text and images to type options
 * and the nested extend and image bodies.
 */
package com.quanoto.android.miaojie_live_bundle.share

data class ShareParamBody(
    var url: String,
    var pic: String,
    var image: String,
    var images:List<String>,
    var content: String,
    var title: String,
    var shareType: String,
    var description: String,
    var options: String,
    var openAppName: String,
    var shareContentType: String,
    var extendInfo: ShareExtendInfo,
    var imgContent: ShareImageBody
)
