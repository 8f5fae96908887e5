/*
 * Empty default for IMegaMTOPRequestStreamEvents, passed by MegaMTOP when the callback is null.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaMTOPRequestStreamEvents : IMegaMTOPRequestStreamEvents
