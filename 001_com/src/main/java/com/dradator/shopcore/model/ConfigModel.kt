/*
 * Holds merchant flags and domain strings, all defaulting to zero or empty.
 */
package com.dradator.shopcore.model

class ConfigModel {

    var mchId:Int = 0

    var isPlatform:Int = 0

    var isCdfi:Int = 0

    var domain = ""

    var h5Domain = ""

    var s1Domain = ""

    var ylogDomain = ""

    var h5BaseUrl = ""
}
