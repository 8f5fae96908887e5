/*
 * Process-wide holder of the logged-in identity, kept as JSON under the "sqidentity" preference,
 * plus the member card number under "SDK_CARD_NO_KEY". Creating the singleton loads both from
 * preferences. login sends the request and AccountLoginSubscriber calls back into saveIdentity;
 * saveIdentity and logout write preferences, reload the in-memory copy and post MessageEvent 12
 * when the identity or card changes, with logout also posting 11. With IS_PLATFORM set to 1, a
 * load opens the chat guide once.
 */
package com.dradator.shopcore.manager

import android.text.TextUtils
import app.context.AppContextHolder2
import app.chat.ChatGuide
import com.dradator.shopcore.model.AppConfig
import com.dradator.shopcore.model.MessageEvent
import com.dradator.shopcore.open.api.SQShopApi
import com.dradator.shopcore.utils.GsonUtil
import com.dradator.shopcore.utils.SpUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import api.request.CloudLoginApi

class AccountManager {
    lateinit var accountJsonObject: JSONObject
    lateinit var memno: String

    object AccountManagerHolder {
        @JvmField
        val instance: AccountManager = AccountManager()
    }

    fun initAccount() {
        loadAccount(true)
    }

    fun hasAccessToken(): Boolean {
        // An absent key gives null and an empty value gives false, so both count as having no
        // token.
        val json: String? = if (accountJsonObject.has("AccessToken")) accountJsonObject.optString("AccessToken") else null
        if (json != null) {
            return json.isNotEmpty()
        }
        return false
    }

    fun loadAccount(firstLoad: Boolean) {
        val json = "{}"
        val tmp = SpUtil.getString2("sqidentity", json)
        // On the first load accountJsonObject is still an uninitialized lateinit, so reading it
        // here is skipped because it would throw.
        if (AppConfig.IS_PLATFORM == 1 && !firstLoad) {
            val old = accountJsonObject.toString()
            // 已保存的身份信息与当前不同时打开引导
            if (old != tmp) {
                ChatGuide.getInstance().openOnce(AppContextHolder2.get())
            }
        }
        //刷新卡号
        memno = SpUtil.getString2("SDK_CARD_NO_KEY", "")
        // Must run before the hasAccessToken check below, which reads this object.
        accountJsonObject = JSONObject(tmp)
        if (AppConfig.IS_PLATFORM == 1 && firstLoad && hasAccessToken()) {
            ChatGuide.getInstance().openOnce(AppContextHolder2.get())
        }
    }

    /**
     * 登录, 成功后更新identity
     */
    fun login(params: LinkedHashMap<String?, Any?>, listener: SQShopApi.ILoginListener?) {
        CloudLoginApi.getInstance().cloudLogin(params,
            AccountLoginSubscriber(
                this,
                listener,
                AppContextHolder2.get()
            ))
    }

    fun setCardNo(cardNo: String) {
        // A card number equal to the current one posts no event.
        val change = !TextUtils.equals(memno, cardNo)
        memno = cardNo
        SpUtil.putValue("SDK_CARD_NO_KEY", memno)
        if (change) {
            EventBus.getDefault().post(MessageEvent(12))
        }
    }

    /**
     * 登出
     */
    fun logout() {
        // Resets the identity to "{}" and the card number to empty. With IS_SDK set to 1 and a
        // non-empty card number, logging out from a stored identity posts event 12 twice and then
        // 11.
        saveIdentity("{}")
        setCardNo("")
        EventBus.getDefault().post(MessageEvent(11))

    }

    fun saveIdentity(identity: String?) {
        var json: String = "{}"
        var isChange = false
        // A null or empty identity is stored as "{}".
        if (!identity.isNullOrEmpty()) {
            json = identity
        }
        if (AppConfig.IS_SDK == 1) {
            // old is read before the new identity is stored; change is checked only
            // when IS_SDK is 1.
            val old = SpUtil.getString2("sqidentity", "{}")
            isChange = json != old
        }
        SpUtil.putValue("sqidentity", json)
        // 更新 accountJsonObject
        loadAccount(false)
        // The change event is posted only after loadAccount has refreshed accountJsonObject, so
        // receivers see the new identity.
        if (isChange) EventBus.getDefault().post(MessageEvent(12))
    }

    companion object {

        @JvmStatic
        val instance: AccountManager
            get() = AccountManagerHolder.instance
    }

    init {
        initAccount()
    }
}
