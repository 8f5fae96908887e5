/*
 * An empty IMegaIMQueryIMUserInfoEvent, used when getIMUserInfo gets no callback.
 */
package com.quanoto.android.abilityidl.abilitynative

internal class MegaIMQueryIMUserInfoEvent : IMegaIMQueryIMUserInfoEvent
