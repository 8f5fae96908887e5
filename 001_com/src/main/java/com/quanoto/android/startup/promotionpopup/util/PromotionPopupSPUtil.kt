/*
 * Stores, in one named preference file, which promotion dialogs and first-screen ads have been
 * shown, plus a flag for jumping to the guide tab. Main-dialog records are kept per user and mall.
 * Each write reads the stored string, parses it into HomeDialogInfo, appends an entry stamped with
 * today's date and writes the string form back. First-screen ad records sit under one fixed key
 * shared by all users. Overloads without a userId take it from UserManager, and the !! throws if
 * that is null.
 */
package com.quanoto.android.startup.promotionpopup.util

import android.text.TextUtils
import com.quanoto.android.runtime.utils.SPFUtil
import com.quanoto.android.startup.promotionpopup.HomeDialogInfo
import com.quanoto.android.startup.promotionpopup.HomeDialogInfo.DialogInfo
import com.quanoto.android.startup.promotionpopup.model.AlreadyShowFirstScreenAdInfo
import com.quanoto.android.startup.promotionpopup.model.AlreadyShowFirstScreenAdInfo.AdInfo
import java.text.SimpleDateFormat
import java.util.Date

class PromotionPopupSPUtil {

    companion object {
        /**
         * Every key below is read and written in this one file through getSPFUtil.
         */
        private const val SP_NAME = "home_dialog_info"
        //首页的弹框信息
        private const val ALREADY_SHOW_MAIN_DIALOG = "ALREADY_SHOW_MAIN_DIALOG"

        // 首屏广告弹框信息
        private const val ALREADY_SHOW_FIRSTSCREEN_AD = "ALREADY_SHOW_FIRSTSCREEN_AD"

        private const val AutoJumpToGuideTabKey = "AutoJumpGuideTab"

        /**
         * Does the same as appendAlreadyShowMainDialog for the current user. An empty resId adds
         * no entry, but the record is still rewritten. It returns the string that was stored.
         */
        @JvmStatic
        fun saveHomeDialogInfo(resId: String, mallId: String): String {
            val sdf = SimpleDateFormat("yyyy/MM/dd")
            val date = Date(System.currentTimeMillis())
            val today = sdf.format(date)
            // The existing record is read first, so the new entry is added to earlier ones instead
            // of replacing them.
            val homeDialogInfo = getHomeDialogInfo(mallId)
            if (!TextUtils.isEmpty(resId)) {
                homeDialogInfo.appendAlreadyShowAd(DialogInfo(resId, today))
            }
            val info = homeDialogInfo.toString()
            getSPFUtil().putString(buildDialogKey(UserManager.getUserId()!!, mallId), info)
            return homeDialogInfo.toString()
        }

        fun getHomeDialogInfo(mallId: String): HomeDialogInfo {
            val userId=UserManager.getUserId()!!
            return getHomeDialogInfo(userId,mallId)
        }

        fun getHomeDialogInfo(userId: String, mallId: String): HomeDialogInfo {
            val key=buildDialogKey(userId,mallId)
            // A missing key yields null, which is passed to HomeDialogInfo.parse unchanged.
            return HomeDialogInfo.parse(getSPFUtil().getString(key,null))
        }

        /**
         * There is no separator after the prefix. For user u1 and mall m2, the key is
         * ALREADY_SHOW_MAIN_DIALOGu1_m2.
         */
        private fun buildDialogKey(userId:String,mallId: String)=ALREADY_SHOW_MAIN_DIALOG+"${userId}_${mallId}"
        /**
         * 追加一个已展示的首屏广告
         *
         * @param resId 资源 id
         * @param showTime 展示的时间
         */
        fun appendAlreadyShowFirstScreenAd(resId: String?, showTime: String?): String {
            val alreadyShowFirstScreenAdInfo = getAlreadyShowFirstScreenAd()
            // Both values must be non-empty. Otherwise the stored record is written back
            // unchanged.
            if (!TextUtils.isEmpty(resId) && !TextUtils.isEmpty(showTime)) {
                alreadyShowFirstScreenAdInfo.appendAlreadyShowAd(AdInfo(resId, showTime))
            }
            val info = alreadyShowFirstScreenAdInfo.toString()
            getSPFUtil().putString(ALREADY_SHOW_FIRSTSCREEN_AD, info)
            return alreadyShowFirstScreenAdInfo.toString()
        }

        fun getAlreadyShowFirstScreenAd(): AlreadyShowFirstScreenAdInfo {
            return AlreadyShowFirstScreenAdInfo.parse(getSPFUtil().getString(ALREADY_SHOW_FIRSTSCREEN_AD, null))
        }

        fun clearAlreadyShowFirstScreenAd() {
            // Writes an empty string instead of removing the key, so later reads pass an empty
            // string, not null, to parse.
            getSPFUtil().putString(ALREADY_SHOW_FIRSTSCREEN_AD, "")
        }


        fun getSPFUtil(): SPFUtil {
            return SPFUtil.getInstance(SP_NAME)
        }


        /**
         * 自动跳转发现页
         */
        fun autoJumpToGuideTab(): Boolean {
            // Reads false when the flag was never saved.
            return getSPFUtil().getBoolean(AutoJumpToGuideTabKey, false)
        }

        fun saveAutoJumpToGuideTab(needJump: Boolean) {
            getSPFUtil().putBoolean(AutoJumpToGuideTabKey, needJump)
        }

        fun clearAutoJumpToGuideTab() {
            // Stores false, which reads the same as a flag that was never set.
            getSPFUtil().putBoolean(AutoJumpToGuideTabKey, false)
        }

        /**
         * 当前用户指定商场
         */
        fun appendAlreadyShowMainDialog(resId: String?, mallId: String):String {
            val userId=UserManager.getUserId()!!
            return appendAlreadyShowMainDialog(resId,userId,mallId)
        }

        fun appendAlreadyShowMainDialog(resId: String?,userId: String, mallId: String): String {
            // Entries carry only the day, so several shows on one day get the same date string.
            val sdf = SimpleDateFormat("yyyy/MM/dd")
            val date = Date(System.currentTimeMillis())
            val today = sdf.format(date)
            val homeDialogInfo = getHomeDialogInfo(userId,mallId)
            if (!TextUtils.isEmpty(resId)) {
                homeDialogInfo.appendAlreadyShowAd(DialogInfo(resId, today))
            }
            val info = homeDialogInfo.toString()
            val key=buildDialogKey(userId,mallId)
            getSPFUtil().putString(key, info)
            return homeDialogInfo.toString()
        }

        /**
         * 当前用户指定商场是否展示过
         *
         * @return true 已展示
         */
        fun hasShownToday(userId: String, mallId: String): Boolean {
            val sdf = SimpleDateFormat("yyyy/MM/dd")
            val date = Date(System.currentTimeMillis())
            val today = sdf.format(date)
            // True when any stored entry for this user and mall has today's date. Because the
            // format has no time part, a new day starts at local midnight in the default time
            // zone.
            return getHomeDialogInfo(userId,mallId).containsTime(today)

        }

        /**
         * 已经展示的主页弹框信息
         *
         * @return 首页弹框信息
         */
        fun getAlreadyShowMainDialog(mallId: String): HomeDialogInfo {
            // Reads the current user's record for this mall without changing it.
            val userId=UserManager.getUserId()!!
            return getHomeDialogInfo(userId,mallId)

        }
    }
}
