package com.alibaba.ability.result

/**
 * What an ability call answers: a status code (0 finished, 1 still running and more to come,
 * 100 and above an error), a type naming the event the caller receives, and the data.
 */
abstract class ExecuteResult(
    val data: Map<String, Any?>?,
    val statusCode: Int,
    val type: String
) {
    /**
     * The form that goes back to a script caller: `{"type": ..., "data": {...}}`.
     */
    open fun toFormattedData(): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        out["type"] = type
        out["data"] = data ?: LinkedHashMap<String, Any?>()
        return out
    }

    override fun toString(): String = "${javaClass.simpleName}(status=$statusCode, type=$type, data=$data)"

    companion object {
        const val STATUS_FINISHED = 0
        const val STATUS_EXECUTING = 1
        const val STATUS_ERROR = 100
    }
}
