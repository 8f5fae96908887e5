/*
 * Builds and sends the home page popup MTOP request: callers set pageId, mallId and bizType, then
 * sendRequest places them in the request data and hands it with the callback to MegaMTOP. The
 * companion object only holds page and event name constants.
 */
package com.quanoto.android.startup.promotionpopup.request

import com.quanoto.android.abilityidl.ability.MTOPRequestParams
import com.quanoto.android.abilityidl.abilitynative.IMegaMTOPRequestDataEvents
import com.quanoto.android.abilityidl.abilitynative.MegaMTOP

class HomePagePopupRequest {

    /**
     * Each field defaults to an empty string, which is sent as is when the caller does not set it.
     */
    var pageId: String = ""

    var mallId: String = ""

    var bizType: String = ""

    /**
     * When createInstanceOrNull returns null, the safe-call chain skips both blocks: nothing is
     * sent and callback is never invoked, so a caller waiting on it gets no signal.
     */
    fun sendRequest(callback: IMegaMTOPRequestDataEvents) {
        MTOPRequestParams.createInstanceOrNull(
            "mtop.alibaba.mos.app.homepage.popup", "1.0"
        )?.also {
            // The map reads the fields once, here, so later assignments to pageId, mallId or
            // bizType only affect the next sendRequest call.
            it.data =
                mapOf(
                    "pageId" to pageId,
                    "mallId" to mallId,
                    "bizType" to bizType
                )
        }?.let {
            // Results come back only through callback; sendRequest itself returns nothing.
            MegaMTOP.createInstance().requestData(it, callback)
        }

    }

    /**
     * Same names and values as CollectCouponsRequest's companion; the two sets are separate
     * declarations, so editing one leaves the other unchanged.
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
        /**
         * Page_Home_LoginEnter holds the value LoginEnter without the Page_Home prefix, as do
         * other prefixed keys such as Page_NewGuidance_OpenMJ and UgcPicItemEnter.
         */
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
}
