package com.alibaba.ability.result

/**
 * The last answer of a call. [type] names the event the caller receives ("result" by default).
 */
open class FinishResult @JvmOverloads constructor(
    data: Map<String, Any?>? = null,
    type: String = "result"
) : ExecuteResult(data, STATUS_FINISHED, type)
