/*
 * Holds two nullable payment strings; both stay null until assigned.
 */
package com.dradator.shopcore.model

class PayModel {

    var orderStr:String? = null

    var sqType:String? = null
}
