package com.quanoto.android.abilityidl.abilitynative

/**
 * 后台定位
 */
internal class MegaLocationBackgroundLocationListenerEvents: IMegaLocationBackgroundLocationListenerEvents {
}
