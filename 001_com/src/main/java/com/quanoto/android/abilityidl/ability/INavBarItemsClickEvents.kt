/*
 * Extends IAbilityCallback with a single click callback, whose NavBarItemParams carries the index
 * of the tapped navigation item.
 */
package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

interface INavBarItemsClickEvents : IAbilityCallback {

    /**
     * 导航上点击某一个导航条目后的回调
     * @param result 
     * {
     *    index: number
     *    // 索引
     * }
     */
    public fun onClick(
        result: NavBarItemParams
    )

}
