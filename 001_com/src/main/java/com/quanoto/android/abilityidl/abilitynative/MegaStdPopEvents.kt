package com.quanoto.android.abilityidl.abilitynative

/**
 * Event callback sugar
 * <br/>
 * 事件回调语法糖
 */
internal class MegaStdPopEvents: IMegaStdPopEvents
