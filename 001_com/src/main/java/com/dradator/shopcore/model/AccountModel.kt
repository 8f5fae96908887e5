/*
 * Holds account and session identifiers from a response; Gson fills each field by its name.
 */
package com.dradator.shopcore.model

import com.google.gson.annotations.SerializedName

class AccountModel : BaseResponse() {

    var userId: Int = 0

    var openId = ""

    var unionId = ""

    var cookieId = ""

    var loginSession = ""

    /**
     * Gson accepts either "AccessToken" or "accessToken" as the JSON key.
     */
    @SerializedName(value = "AccessToken", alternate = ["accessToken"])
    var AccessToken = ""

    var deviceId = ""
}
