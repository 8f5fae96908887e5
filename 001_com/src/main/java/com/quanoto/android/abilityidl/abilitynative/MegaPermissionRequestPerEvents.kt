/*
 * Default events that MegaPermission.requestPermission uses when no callback is given.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaPermissionRequestPerEvents: IMegaPermissionRequestPerEvents {
}
