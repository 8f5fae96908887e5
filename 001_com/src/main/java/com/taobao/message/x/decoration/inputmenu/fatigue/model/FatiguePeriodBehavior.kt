/*
 * Serializable enum of fatigue-period behaviours; EXPOSURE is its only value.
 */
package com.taobao.message.x.decoration.inputmenu.fatigue.model

import java.io.Serializable

enum class FatiguePeriodBehavior : Serializable {
    EXPOSURE
}
