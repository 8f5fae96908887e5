/*
 * Empty listener that MegaScan.scan substitutes for a null callback.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaScanEvent: IMegaScanEvent {
}
