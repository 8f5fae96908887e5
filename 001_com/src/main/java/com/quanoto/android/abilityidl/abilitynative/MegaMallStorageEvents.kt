/*
 * Empty default for IMegaMallStorageEvents, passed by MegaMall when the callback is null.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaMallStorageEvents : IMegaMallStorageEvents
