package com.taobao.taobao.message.monitor

/**
 * 监控数据展示的外部应用信息
 */
public interface IMonitorApplication {

    public fun appKey(): String
    public fun appVersion(): String // version of appkey
    public fun sdkVersion(): String // version of sdk
    public fun osVersion(): String
    public fun deviceVersion(): String
    /**
     * network, login and the Boolean flags may return null; callers must handle it.
     */
    public fun network(): Int?
    public fun deviceId(): String
    public fun login(): Int?
    public fun foreground(): Boolean?

    public fun accs(): Boolean? //if accs is connected
    public fun mtop(): Boolean? //if mtop is used
}
