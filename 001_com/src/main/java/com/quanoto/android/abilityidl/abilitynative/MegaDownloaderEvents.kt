package com.quanoto.android.abilityidl.abilitynative

/**
 * [IMegaDownloaderEvents] 的默认空实现
 */
internal class MegaDownloaderEvents : IMegaDownloaderEvents
