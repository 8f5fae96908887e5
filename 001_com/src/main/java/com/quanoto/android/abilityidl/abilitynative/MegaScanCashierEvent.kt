/*
 * Empty listener that MegaScan.scanForCashier substitutes for a null callback.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaScanCashierEvent: IMegaScanCashierEvent {
}
