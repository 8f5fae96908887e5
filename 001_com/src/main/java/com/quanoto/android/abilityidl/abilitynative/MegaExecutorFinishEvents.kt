package com.quanoto.android.abilityidl.abilitynative

/**
 * [IMegaExecutorFinishEvents] 的默认空实现
 */
internal class MegaExecutorFinishEvents : IMegaExecutorFinishEvents
