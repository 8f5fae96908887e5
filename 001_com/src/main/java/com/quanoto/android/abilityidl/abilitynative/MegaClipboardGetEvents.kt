package com.quanoto.android.abilityidl.abilitynative

/**
 * [IMegaClipboardGetEvents] 的默认空实现
 */
private class MegaClipboardGetEvents : IMegaClipboardGetEvents
