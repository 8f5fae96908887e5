/*
 * Builds and sends a coupon-sending MTOP request: callers fill the five string fields, optionally
 * using setSnapshotIds to turn a list of ids into a comma-joined string, then call sendRequest,
 * which packs the fields into the request data and passes it with the callback to MegaMTOP. The
 * large companion object only holds page and event name constants.
 */
package com.quanoto.android.startup.promotionpopup.request

import com.quanoto.android.abilityidl.ability.MTOPRequestParams
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP

class CollectCouponsRequest {

    /**
     * All five fields default to empty strings and are sent as such when left unset.
     */
    var bizType: String = ""

    var num: String = ""

    var sendCouponChannel: String = ""

    var seqNo: String = ""

    var snapshotIds: String = ""

    /**
     * If createInstanceOrNull returns null the safe-call chain stops, no request is sent and
     * callback is never called.
     */
    fun sendRequest(callback: IMegaMTOPRequestDataEvents) {
        MTOPRequestParams.createInstanceOrNull(
            "mtop.mos.coupon.rightstrade.sendCoupons", "1.0"
        )?.also {
            // The map is built from the field values at this moment, so reassigning a field later
            // does not alter this request's data.
            it.data =
                mapOf(
                    "bizType" to bizType,
                    "num" to num,
                    "sendCouponChannel" to sendCouponChannel,
                    "seqNo" to seqNo,
                    "snapshotIds" to snapshotIds
                )
        }?.let {
            MegaMTOP.createInstance().requestData(it, callback)
        }

    }

    /**
     * Page and event name constants, with the same names and values as HomePagePopupRequest's
     * companion.
     */
    companion object {
        const val Page_Home = "Page_Home"
        const val CategoryShow = "CategoryShow"
        const val CategoryAllEnter = "CategoryAllEnter"
        const val FashionMatchShow = "FashionMatchShow"
        const val FashionMatchEnter = "FashionMatchEnter"
        const val PopupShow = "PopupShow"
        const val PopupEnter = "PopupEnter"
        const val PopupCouponGet = "PopupCouponGet"
        const val BottomEnter = "BottomEnter"
        const val BottomShow = "BottomShow"
        const val BottomClose = "BottomClose"
        const val Page_Home_LoginEnter = "LoginEnter"
        const val LoginShow = "LoginShow"
        const val GuidanceShow = "GuidanceShow"

        /**
         * NewGuidance
         */
        const val Page_NewGuidance = "Page_NewGuidance"
        const val Page_NewGuidance_OpenMJ = "OpenMJ"
        const val Page_NewGuidance_SkipEnter = "SkipEnter"


        /*tab4-spm*/
        const val Page_Mall = "Page_Mall"
        const val Page_Guide = "Page_Guide"
        const val Page_ShoppingCart = "Page_ShoppingCart"
        const val Page_Mine = "Page_Mine"

        /*ugc*/
        const val UgcPicItemEnter = "ItemEnter"
        const val PicViewShow = "PicViewShow"
        const val HomeEnter = "HomeEnter"
        const val ImmerseEnter = "ImmerseEnter"
        const val ContentShow = "ContentShow"
        const val ContentValidShow = "ContentValidShow"

        /**
         * page_id
         */

        const val Page_Immerse = "Page_Immerse"
        const val PageInto = "PageInto"
        const val PageLeave = "PageLeave"
        const val RecomLongEnter = "RecomLongEnter"
        const val ProgressBarEnter = "ProgressBarEnter"
        const val PauseEnter = "PauseEnter"
        const val VideoStart = "VideoStart"
        const val SourceCease = "SourceCease"
        const val SourceCease2 = "SourceCease2"
        const val VideoComplete = "VideoComplete"

        const val SlideEnter = "SlideEnter"

        const val UGC_SPM = "a320s.b61387897.0.0"
        const val Page_Shot = "Page_Shot"
        const val Page_CEdit = "Page_CEdit"
        const val Page_Release = "Page_Release"
        const val Page_FansMsgs = "Page_FansMsgs"
        const val Page_CGuidance = "Page_CGuidance"

        /*官方号静音按钮*/
        const val NoVoiceEnter = "NoVoiceEnter"
        const val VoiceEnter = "VoiceEnter"
        const val VoiceGuidanceShow = "VoiceGuidanceShow"
        const val MUTE_SPM = "a320s.b51821535.0.0"


        const val Secondary_SPM = "a320s.b24734394.0.0"
        const val Page_ContentDetail = "Page_ContentDetail"
        const val SlideDownBtnEnter = "SlideDownBtnEnter"
    }

    /**
     * A null list returns early and keeps the previous snapshotIds, while an empty list yields an
     * empty string. Each entry goes through StringBuilder.append(Any?), so a null id becomes the
     * text null: [1, null, 3] gives "1,null,3".
     */
    fun setSnapshotIds(snapshotIds: List<Long?>?) {
        if (snapshotIds == null) {
            return
        }
        val sb = StringBuilder()
        var i = 0
        val size = snapshotIds.size
        while (i < size) {
            val itemId = snapshotIds[i]
            sb.append(itemId)
            // The comma is added after every item except the last, so [42] gives "42" with no
            // trailing comma.
            if (i != snapshotIds.size - 1) {
                sb.append(",")
            }
            i++
        }
        this.snapshotIds = sb.toString()
    }
}
