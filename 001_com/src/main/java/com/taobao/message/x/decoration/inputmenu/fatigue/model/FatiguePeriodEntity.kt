/*
 * Serializable enum of fatigue-period entities; CUSTOM is its only value.
 */
package com.taobao.message.x.decoration.inputmenu.fatigue.model

import java.io.Serializable

enum class FatiguePeriodEntity : Serializable {
    CUSTOM
}
