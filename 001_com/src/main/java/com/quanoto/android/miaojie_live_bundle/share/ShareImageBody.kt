/*
 * Pairs a type string and style flag with one ShareImageContent.
 */
package com.quanoto.android.miaojie_live_bundle.share

data class ShareImageBody(
    var type:String,
    var useNewStyle:Boolean,
    var content: ShareImageContent
)
