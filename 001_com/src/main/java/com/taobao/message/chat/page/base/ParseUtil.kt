/*
 * Works out which account a page belongs to from its launch bundle and uri. Both functions take a
 * "userId" from the bundle first and then from the uri query, and turn the first non-empty one
 * into an identifier through TaoIdentifierProvider. getUserInfo also accepts an "account_id" query
 * parameter. Any exception is logged and, like a missing id, ends in the default identifier.
 */
package com.taobao.message.chat.page.base

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.taobao.message.account.AccountContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.launcher.TaoIdentifierProvider

object ParseUtil {

    /**
     * getIdentifier
     * 1、userId
     *
     * */
    @JvmStatic
    fun getIdentifier(bundle: Bundle?, uri: Uri?): String? {

        // Example: a bundle without userId and a uri with ?userId=42 give getIdentifier("42").
        var userId: String? = null
        // Used only to log the elapsed time on the fallback path.
        val currentTimeMillis = System.currentTimeMillis()
        try{
            if(bundle != null){
                userId = bundle.getString("userId")
                if(!TextUtils.isEmpty(userId)){
                    return TaoIdentifierProvider.getIdentifier(userId)
                }
            }
            if(uri != null){
                userId = uri.getQueryParameter("userId")

                if(!TextUtils.isEmpty(userId)){
                    return TaoIdentifierProvider.getIdentifier(userId)
                }
            }
        }catch (throwable: Throwable) {
            MessageLog.e("selfUserId", throwable.toString())
        }
        // Reached when no userId was found or an exception was thrown.
        MessageLog.e("selfUserId", "KEY_SELF_USERID is empty !!!")
        MessageLog.e("selfUserId", " use time is " + (System.currentTimeMillis() - currentTimeMillis))
        return TaoIdentifierProvider.getIdentifier()

    }

    /**
     * getIdentifier、userId
     *
     * */
    @JvmStatic
    fun getUserInfo(bundle: Bundle?, uri: Uri?): UserInfo {

        // Same order as getIdentifier, but it also returns the user id, which PageProxy stores.
        var userId: String? = null
        val currentTimeMillis = System.currentTimeMillis()
        try{
            if(bundle != null){
                userId = bundle.getString("userId")
                if(!TextUtils.isEmpty(userId)){
                    // The !! holds because isEmpty returned false, so userId is not null.
                    return UserInfo(TaoIdentifierProvider.getIdentifier(userId), userId!!)
                }
            }
            if(uri != null){
                userId = uri.getQueryParameter("userId")

                if(!TextUtils.isEmpty(userId)){
                    return UserInfo(TaoIdentifierProvider.getIdentifier(userId), userId!!)
                }

                // 没有userId时，通过account_id找到账号再取userId
                val accountId = uri.getQueryParameter("account_id")
                // The account_id itself becomes the identifier, and the user id is read from the
                // account registered under it.
                if(!TextUtils.isEmpty(accountId)){
                    val identifier = TaoIdentifierProvider.getIdentifier(accountId)
                    val account = AccountContainer.getInstance().getAccount(identifier)
                    return UserInfo(identifier, account.userId.toString())
                }
            }
        }catch (throwable: Throwable) {
            MessageLog.e("selfUserId", throwable.toString())
        }
        MessageLog.e("selfUserId", "KEY_SELF_USERID is empty !!!")
        MessageLog.e("selfUserId", " use time is " + (System.currentTimeMillis() - currentTimeMillis))
        // An empty userId makes PageProxy.onReInitSucceed use the default identifier as well.
        return UserInfo(TaoIdentifierProvider.getIdentifier(), "")

    }



}
