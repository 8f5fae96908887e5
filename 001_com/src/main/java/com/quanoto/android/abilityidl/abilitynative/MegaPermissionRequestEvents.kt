/*
 * Default request events that MegaPermission.request uses when no callback is given.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaPermissionRequestEvents: IMegaPermissionRequestEvents {
}
