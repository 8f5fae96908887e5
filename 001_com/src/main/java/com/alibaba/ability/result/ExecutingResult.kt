package com.alibaba.ability.result

/**
 * An answer while the call goes on: the caller keeps listening for more.
 */
open class ExecutingResult @JvmOverloads constructor(
    data: Map<String, Any?>? = null,
    type: String = "result"
) : ExecuteResult(data, STATUS_EXECUTING, type)
