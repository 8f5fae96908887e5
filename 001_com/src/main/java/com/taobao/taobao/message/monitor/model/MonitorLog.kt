/*
 * Holds one monitor point and turns it into the map that is uploaded. toUploadJson writes the
 * fields into a LinkedHashMap in a fixed order, logId first and foreground last, and leaves out
 * any field that is null. isColor and colorKey expose the colour flag and the column it is stored
 * in.
 */
package com.taobao.taobao.message.monitor.model

/**
 * One monitor point: a [module]'s [point] with its [value]s, and the app, device and state
 * (login, network, environment, mtop/accs, foreground; null when unknown) it was taken in.
 */
class MonitorLog(
        val logId: String,
        val time: Long,
        val logType: Int,
        val usrId: String,
        val module: String,
        val point: String,
        val value: MutableMap<String, Any>?,
        val deviceId: String,
        val appKey: String,
        val appVersion: String,
        val sdkVersion: String,
        val osVer: String,
        val devVer: String,
        val login: Int?,
        val net: Int?,
        val env: Int?,
        val mtop: Boolean?,
        val accs: Boolean?,
        val foreground: Boolean?,
        var isColored: Boolean
) : ILog {

    override fun logId(): String = logId

    /** The stored column that holds [isColored]. */
    override val colorKey: String
        get() = "is_colored"

    override val isColor: Boolean
        get() = isColored

    override fun toUploadJson(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["logId"] = logId
        map["time"] = time
        map["logType"] = logType
        map["usrId"] = usrId
        map["module"] = module
        map["point"] = point
        // The map's values are non-null Any, so a null value map is left out rather than stored as
        // null.
        value?.let { map["value"] = it }
        map["deviceId"] = deviceId
        map["appKey"] = appKey
        map["appVersion"] = appVersion
        map["sdkVersion"] = sdkVersion
        map["osVer"] = osVer
        map["devVer"] = devVer
        // Each state field is written only when known. For example, login 1 and net null give a
        // "login" key of 1 and no "net" key.
        login?.let { map["login"] = it }
        net?.let { map["net"] = it }
        env?.let { map["env"] = it }
        mtop?.let { map["mtop"] = it }
        accs?.let { map["accs"] = it }
        foreground?.let { map["foreground"] = it }
        return map
    }

    override fun toString(): String = "MonitorLog(logId=$logId, module=$module, point=$point)"
}
