package com.alibaba.android.halo.base.config

/**
 * 页面的 spm 配置。
 */
interface SpmConfig {
    /**
     * 获取当前页面配置的spma位
     */
    fun getSpma(): String

    /**
     * 获取当前页面的 spmb位
     */
    fun getSpmb() : String

    /**
     * 获取当前页面名称
     */
    fun getPageName() : String
}
