/*
 * Serializable enum of fatigue-period targets, holding USER as its only value.
 */
package com.taobao.message.x.decoration.inputmenu.fatigue.model

import java.io.Serializable

enum class FatiguePeriodTarget : Serializable{
    USER
}
