package com.taobao.taobao.message.monitor.model

/**
 * A server's pull of full-link logs: the user's logs of [typeId] between [startTime] and [endTime]
 * (milliseconds), of [traceType] when given; [pullNotifyId] names the pull in the answer.
 */
data class FullLinkDragParam(
        val userId: String,
        val typeId: Int,
        val startTime: Long,
        val endTime: Long,
        val traceType: String? = null,
        val pullNotifyId: String? = null
) : IDragParam {
    override fun notifyId(): String? = pullNotifyId

    override val uid: String
        get() = userId
}
