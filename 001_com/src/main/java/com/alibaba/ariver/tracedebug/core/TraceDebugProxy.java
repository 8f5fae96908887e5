package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Names TraceDebugProxyImpl as the implementation used when no other is supplied.
 */
@DefaultImpl(value = "com.alibaba.ariver.tracedebug.core.TraceDebugProxyImpl")
public interface TraceDebugProxy extends Proxiable {

    /**
     * Whether supporting TraceDebug for an AppId
     */
    boolean supportTraceDebug(String appId);

    /**
     * Whether disabling default native perf collector for an AppId
     */
    boolean disableDefaultNativePerfCollector(String appId);

}
