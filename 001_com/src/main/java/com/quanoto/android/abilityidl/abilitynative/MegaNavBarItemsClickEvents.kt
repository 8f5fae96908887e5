package com.quanoto.android.abilityidl.abilitynative

/**
 *  默认实现了接口的空类
 */
internal class MegaNavBarItemsClickEvents : IMegaNavBarItemsClickEvents
