package com.taobao.android.abilityidl.callback

/**
 * The callback used when a caller gives none: it takes every answer and does nothing with it.
 */
open class MegaAbilityCallback : IMegaAbilityCallback
