/*
 * Models an on/off option as the strings "true" and "false" rather than a Boolean, with a parser
 * onto those two constants.
 */
package com.quanoto.android.abilityidl.ability

import androidx.annotation.StringDef

@StringDef(PhotoToggleState.true_, PhotoToggleState.false_)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class PhotoToggleState {
  companion object {
    const val true_ = "true"
    const val false_ = "false"

    /**
     * Only exact matches count, so "TRUE", "1" or null give null.
     */
    fun cast2Enum(value: String?): String? {
      return when (value) {
        "true" -> true_
        "false" -> false_
        else -> null
      }
    }
  }
}
