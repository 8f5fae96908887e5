package com.dradator.shopcore.ui

import androidx.fragment.app.Fragment

/**
 * 功能：APP向WEB提供的常用方法
 */
open interface IAppJsEvent {

    /** 重载URL */
    fun reloadUrl(url: String)

    /** 获取当前Fragment */
    fun getCurFragment(): Fragment?

    /** 获取当前URL */
    fun getCurUrl(): String?

    /** 向WEB发送事件通知 */
    fun sendAppJavascriptEvent(event: String?)

    /** 添加日志 */
    fun addLog(log: String?)
}
