package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Periodic brightness callback. It reuses ScreenSetBrightnessParams to report value and mode.
 */
interface IScreenBrightnessRequestEvents : IAbilityCallback {

    /**
     * 定时获取屏幕亮度的回调
     * @param result 
     * {
     *    value: number
     *    // 屏幕亮度
     *    
     *    mode: number
     *    // 屏幕模式
     * }
     */
    public fun onData(
        result: ScreenSetBrightnessParams
    )

}
