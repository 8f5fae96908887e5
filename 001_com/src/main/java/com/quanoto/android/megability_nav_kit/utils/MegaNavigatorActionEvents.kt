/*
 * Class with no members, used by MegaNavigatorUtil when the caller passes no callback.
 */
package com.quanoto.android.megability_nav_kit.utils

import com.quanoto.android.abilityidl.abilitynative.IMegaNavigatorActionEvents

internal class MegaNavigatorActionEvents : IMegaNavigatorActionEvents
