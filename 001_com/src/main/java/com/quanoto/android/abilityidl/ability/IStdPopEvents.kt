package com.quanoto.android.abilityidl.ability

import com.taobao.android.abilityidl.callback.IAbilityCallback

/**
 * Popup close callback. The result is an untyped map holding id, isTrusted and any other keys.
 */
interface IStdPopEvents : IAbilityCallback {

    /**
     * 与 `open` 对应，异步，返回值为一个对象，包含打开的关联信息，返回结果如下：
     * @param result 
     * {
     *    id: string
     *    // 弹层Id
     *    
     *    isTrusted: boolean
     *    // 是否自信任
     *    
     *    [key:string]: any
     * }
     */
    public fun onClose(
        result: Map<String, Any?>
    )

}
