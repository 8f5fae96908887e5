/*
 * Empty default for IMegaMTOPRequestDataEvents, passed by MegaMTOP when the callback is null.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaMTOPRequestDataEvents : IMegaMTOPRequestDataEvents
