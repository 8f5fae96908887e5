/*
 * Serializable enum of fatigue-period units: minute, day, week and month.
 */
package com.taobao.message.x.decoration.inputmenu.fatigue.model

import java.io.Serializable

enum class FatiguePeriodType : Serializable{
    MINUTE, DAY, WEEK, MONTH
}
