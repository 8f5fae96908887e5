/*
 * Ordinals follow declaration order: ON_KEY_DOWN is 0 and TITLE_BAR_BACK_ACTION is 1.
 */
package com.taobao.themis.kernel

/**
 * 按返回回调来源类型
 * ON_KEY_DOWN：按键触发的
 * TITLE_BAR_BACK_ACTION：Titlebar的back图标触发的
 */
enum class TMSBackPressedType {

    ON_KEY_DOWN,

    TITLE_BAR_BACK_ACTION

}
