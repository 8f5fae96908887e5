/*
 * Empty listener that MegaAudioContext gives the ability when setEventListener receives null.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaAudioContextAudioEvent : IMegaAudioContextAudioEvent {

}
