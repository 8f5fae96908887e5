/*
 * Default network listener that MegaNetwork uses when a caller passes no callback.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaNetworkListener: IMegaNetworkListener {
}
