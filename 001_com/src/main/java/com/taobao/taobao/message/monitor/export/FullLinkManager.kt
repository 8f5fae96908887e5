/*
 * Records a multi-step monitoring trace. The first step builds a context with a new trace id and
 * stores it in a thread-local and, if one is given, in a caller map. Each later step finds that
 * context, reports to MonitorManager with the previous step id and then advances it. A step whose
 * code is not "1000" clears the context from both places. Through the subscriber callbacks,
 * runnableInit saves the current thread's context for a runnable, and beforeExecute later sets it
 * as the running thread's context.
 */
package com.taobao.taobao.message.monitor.export

import com.taobao.message.kit.provider.FullLinkParam
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.CoordinatorThreadSubscriber
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorManager
import com.taobao.taobao.message.monitor.export.model.FirstStepFullLinkParam
import com.taobao.taobao.message.monitor.export.model.NormalStepFullLinkParam
import com.taobao.taobao.message.monitor.helper.TraceIdGenerateHelper

object FullLinkManager : CoordinatorThreadSubscriber {

    private const val FULL_LINK_CONTEXT_KEY = "message_monitor_full_link_context_key"

    /**
     * This holds the current thread's context. It is set by firstStepFullLink and beforeExecute,
     * and removed when a step ends the trace.
     */
    private val threadLocalContext: ThreadLocal<FullLinkContext?> = ThreadLocal<FullLinkContext?>()

    @JvmStatic
    fun firstStepFullLink(param: FirstStepFullLinkParam, context: MutableMap<String, Any>?) {
        val linkContext = FullLinkContext().apply {
            typeId = param.typeId
            traceType = param.traceType
            subTraceType = param.subTraceType
            // Each first step starts a new trace, replacing any context this thread already held.
            traceId = TraceIdGenerateHelper(param.userId).getTraceId()
            lastStepId = param.stepId
            userId = param.userId
            needPersistence = param.needPersistence
            needLocalMonitor = param.needLocalMonitor
        }
        threadLocalContext.set(linkContext)
        // The map holds the same object as the thread-local, so lastStepId updates made through
        // either place are seen in both.
        context?.put(FULL_LINK_CONTEXT_KEY, linkContext)
        // first step: last step id "-1", code "1000"
        val fullLinkParam = FullLinkParam.Builder(
                param.typeId,
                linkContext.traceId,
                param.traceType,
                param.subTraceType,
                param.stepId,
                "-1",
                "1000",
                0
        )
                .userId(param.userId)
                .needPersistence(linkContext.needPersistence)
                .needLocalMonitor(linkContext.needLocalMonitor)
                .ext(param.ext)
                .tileExt(param.tileExt)
                .build()

        MonitorManager.fullLink(fullLinkParam)
    }

    @JvmStatic
    fun firstStepFullLink(param: FirstStepFullLinkParam) {
        firstStepFullLink(param, null)
    }

    /**
     * The map is checked before the thread-local. A context found only in the thread-local is
     * copied into the map, so later calls with that map find it. The result is null only when
     * neither place has one.
     */
    private fun getFullLinkContext(context: MutableMap<String, Any>?): FullLinkContext? {
        var fullLinkContext: FullLinkContext? = context?.get(FULL_LINK_CONTEXT_KEY) as FullLinkContext?
        if (fullLinkContext == null) {
            fullLinkContext = threadLocalContext.get()
            if (fullLinkContext == null) {
                return null
            } else {
                context?.put(FULL_LINK_CONTEXT_KEY, fullLinkContext)
            }
        }

        return fullLinkContext
    }

    @JvmStatic
    fun normalStepFullLink(param: NormalStepFullLinkParam, context: MutableMap<String, Any>?) {
        val linkContext = getFullLinkContext(context)
        // With no context, the step is only logged and nothing is reported.
        if (linkContext == null) {
            MessageLog.e("MonitorManager", "context is null!!!")
            return
        }
        // tileExt is merged after desc, so a tileExt entry keyed "desc" replaces param.desc.
        val tile = mutableMapOf<String, Any>().apply {
            param.desc?.let {
                put("desc", it)
            }
            param.tileExt?.let {
                putAll(it)
            }
        }
        val fullLinkparam = FullLinkParam.Builder(
                linkContext.typeId,
                linkContext.traceId,
                linkContext.traceType,
                linkContext.subTraceType,
                param.stepId,
                linkContext.lastStepId,
                param.code,
                0
        )
                .userId(linkContext.userId)
                .needPersistence(linkContext.needPersistence)
                .needLocalMonitor(linkContext.needLocalMonitor)
                .ext(param.ext)
                .tileExt(tile)
                .build()
        MonitorManager.fullLink(fullLinkparam)
        // The id is updated only after the report, so each report carries the step before it. For
        // example, after first step "A", step "B" reports last step "A", and step "C" then reports
        // last step "B".
        linkContext.lastStepId = param.stepId
        // any code other than "1000" ends the link, so the context is dropped
        if ("1000" != param.code) {
            MessageLog.i("MonitorManager", "param.code = ${param.code}, begin remove FULL_LINK_CONTEXT_KEY")
            // This clears only the current thread's thread-local and the given map. Other maps or
            // cache entries that hold this context keep it.
            threadLocalContext.remove()
            context?.remove(FULL_LINK_CONTEXT_KEY)
        }
    }

    @JvmStatic
    fun normalStepFullLink(param: NormalStepFullLinkParam) {
        normalStepFullLink(param, null)
    }

    /**
     * Maps each runnable to the context captured when it was created. An entry is removed once
     * beforeExecute uses it.
     */
    private val runnableContextCache = LinkedHashMap<BaseRunnable, FullLinkContext?>()

    @Synchronized
    override fun beforeExecute(runnable: BaseRunnable) {
        // A runnable with no cached entry leaves this thread's thread-local as it is.
        if (!runnableContextCache.containsKey(runnable)) {
            return
        }
        val fullLinkContext = runnableContextCache[runnable]
        threadLocalContext.set(fullLinkContext)
        runnableContextCache.remove(runnable)
        MessageLog.i("BaseRunnable", "runnableContextCache contains fullLinkContext, runnableContextCache.size = ${runnableContextCache.size}")
    }

    @Synchronized
    override fun runnableInit(runnable: BaseRunnable) {
        // A context is cached only if the creating thread has one. Otherwise beforeExecute returns
        // early for this runnable.
        val fullLinkContext = threadLocalContext.get()
        fullLinkContext?.let {
            runnableContextCache[runnable] = fullLinkContext
            MessageLog.i("BaseRunnable", "threadLocal contains fullLinkContext, runnableContextCache.size = ${runnableContextCache.size}")
        }
    }

}
