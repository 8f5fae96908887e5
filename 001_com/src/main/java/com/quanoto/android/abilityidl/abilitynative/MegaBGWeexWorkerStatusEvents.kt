package com.quanoto.android.abilityidl.abilitynative

/**
 * 后台 Weex
 */
internal class MegaBGWeexWorkerStatusEvents: IMegaBGWeexWorkerStatusEvents {
}
