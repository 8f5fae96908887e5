/*
 * Fallback listener-events object used when addActivityRuntimeListener gets no callback.
 */
package com.quanoto.android.abilityidl.abilitynative

@Suppress("unused")
internal class MegaMallStepCounterActivityStepCountListenerEvents : IMegaMallStepCounterActivityStepCountListenerEvents
