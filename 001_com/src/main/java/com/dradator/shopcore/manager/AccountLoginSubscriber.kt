/*
 * Handles the cloud login response by storing the returned AccountModel as the saved identity and
 * then reporting the outcome to an optional SQShopApi.ILoginListener. The success path goes
 * through AccountManager.saveIdentity, which reloads the account, so hasAccessToken is checked
 * against the data that was just saved.
 */
package com.dradator.shopcore.manager

import android.content.Context
import com.alibaba.fastjson.TypeReference
import com.dradator.shopcore.model.AccountModel
import com.dradator.shopcore.open.api.SQShopApi
import com.dradator.shopcore.utils.GsonUtil
import network.ResponseSubscriber

class AccountLoginSubscriber(
    @JvmField val accountManager: AccountManager,
    @JvmField val listener: SQShopApi.ILoginListener?,
    context: Context
) : ResponseSubscriber(context) {

    override fun typeReference(): TypeReference<AccountModel> {
        // Gives the response parser the AccountModel type, so onNext receives an AccountModel.
        return AccountModelTypeReference()
    }

    override fun onNext(accountModel: Any?) {
        accountManager.saveIdentity(GsonUtil.toJson(accountModel as AccountModel))
        // A response without a non-empty AccessToken still counts as failure: for example, a saved
        // identity of "{}" reports -1.
        listener?.onLoad(if (accountManager.hasAccessToken()) 0 else -1, "")
    }

    override fun onError(code: Int, message: String) {
        super.onError(code, message)
        // The listener gets -1 with the server's message, after the base class has run its own
        // error handling.
        listener?.onLoad(-1, message)
    }

    internal class AccountModelTypeReference : com.alibaba.fastjson.TypeReference<AccountModel>()
}
