package com.taobao.taobao.message.monitor.model

const val CODE_SUCCESS = "1000"
/**
 * Trace types are Strings, while the TYPE_ID values below are Int.
 */
const val TRACE_TYPE_RELATION_POINT = "-2"
const val TRACE_TYPE_MESSAGE = "1"
const val TRACE_TYPE_CONVERSATION = "2"
const val TRACE_TYPE_LOGIN = "3"
const val TRACE_TYPE_PUSH = "5"

const val TYPE_ID_AMP = 4
const val TYPE_ID_BC = 5

/**
 * One step of a full-link trace: which trace ([tcid], of type [tctp]/[stctp]) it belongs to, its
 * step ([stepId]) and the step before it ([parent]), its result [code] and when it happened
 * ([ttime], milliseconds). [ext] holds flat extra values, [tileExt] structured ones.
 */
class FullLinkLog(
        val logId: String,
        val typeId: Int,
        val usrId: String,
        val tcid: String,
        val srvid: String?,
        val tctp: String,
        val stctp: String,
        val stepId: String,
        val parent: String,
        val code: String,
        val direction: Int,
        val sdkVersion: String,
        val deviceId: String,
        val appKey: String,
        val appVersion: String,
        val ttime: Long,
        val ext: Map<String, String>?,
        var tileExt: MutableMap<String, Any>?,
        var isColored: Boolean
) : ILog {

    override fun logId(): String = logId

    /** The stored column that holds [isColored]. */
    override val colorKey: String
        get() = "is_colored"

    override val isColor: Boolean
        get() = isColored

    /** Adds one structured extra value. */
    fun addTileExt(key: String, value: Any) {
        val tile = tileExt ?: HashMap<String, Any>().also { tileExt = it }
        tile[key] = value
    }

    override fun toUploadJson(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map["logId"] = logId
        map["typeId"] = typeId
        map["usrId"] = usrId
        map["tcid"] = tcid
        srvid?.let { map["srvid"] = it }
        map["tctp"] = tctp
        map["stctp"] = stctp
        map["stepId"] = stepId
        map["parent"] = parent
        map["code"] = code
        map["direction"] = direction
        map["sdkVersion"] = sdkVersion
        map["deviceId"] = deviceId
        map["appKey"] = appKey
        map["appVersion"] = appVersion
        map["time"] = ttime
        ext?.let { map["ext"] = it }
        tileExt?.let { map["tileExt"] = it }
        return map
    }

    override fun toString(): String = "FullLinkLog(logId=$logId, tcid=$tcid, stepId=$stepId, code=$code)"
}
