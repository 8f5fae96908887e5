/*
 * Holds a live room's share details as mutable strings, with data-class equality and copy.
 */
package com.quanoto.android.miaojie_live_bundle.share

data class ShareImageContent(
    var logoUrl: String,
    var  accountId:String,
    var  liveId:String,
    var nick:String,
    var pic:String,
    var  url:String,
    var  title:String,
    var  desc: String,
    var  description:String,
    var  liveStartTime:String,
    var  viewCount:String,
    var  roomStatus:String,
)
