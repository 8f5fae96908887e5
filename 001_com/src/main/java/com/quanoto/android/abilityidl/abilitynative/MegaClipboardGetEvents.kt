package com.quanoto.android.abilityidl.abilitynative

/**
 * [IMegaClipboardGetEvents] 的默认空实现
 */
internal class MegaClipboardGetEvents : IMegaClipboardGetEvents
