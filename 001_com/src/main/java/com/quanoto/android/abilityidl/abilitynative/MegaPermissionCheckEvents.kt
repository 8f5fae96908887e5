/*
 * Default check events that MegaPermission uses when check gets no callback.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaPermissionCheckEvents: IMegaPermissionCheckEvents {
}
