/*
 * Default pay event handler that MegaPay uses when a caller passes no callback.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaPayEvent: IMegaPayEvent {
}
