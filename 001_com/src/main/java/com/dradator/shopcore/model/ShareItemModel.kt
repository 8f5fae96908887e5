/*
 * Describes a share request; equals and hashCode use only type, not the body fields.
 */
package com.dradator.shopcore.model

data class ShareItemModel(var type:Int){
    var miniProgramType = 0
    var link = ""
    var text = ""
    var picUrl = ""
    var userName = ""
    var path = ""
    var title = ""
    var thumbUrl = ""
    var webpageUrl = ""
}
