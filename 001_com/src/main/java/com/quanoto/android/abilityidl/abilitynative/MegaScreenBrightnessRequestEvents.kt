/*
 * Empty listener that MegaScreen.requestBrightness substitutes for a null callback.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaScreenBrightnessRequestEvents: IMegaScreenBrightnessRequestEvents {
}
