/*
 * Empty listener that MegaScanMax.switch_scan substitutes for a null callback.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaScanMaxScanEvent: IMegaScanMaxScanEvent {
}
