/*
 * An empty IMegaIMContactsInfoChangeEvent, used when listenContactChange gets no callback.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaIMContactsInfoChangeEvent : IMegaIMContactsInfoChangeEvent
