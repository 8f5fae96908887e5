/*
 * Empty listener that both MegaScanMax picSearch callback methods substitute for null.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaScanMaxPicSearchEvent: IMegaScanMaxPicSearchEvent {
}
