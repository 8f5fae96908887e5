/*
 * Reports a monitoring state for a remote call through the handler attached to its context. If the
 * handler, its monitor, its monitor type or a non-blank key is missing, nothing is reported.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.util;

import com.taobao.quatavio.business.datamanager.remoteobject.core.BaseHandler;
import com.taobao.quatavio.business.datamanager.remoteobject.core.Monitor;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.quanoto.android.runtime.utils.StringUtil;

public final class MonitorUtil {

    public static void monitor(RemoteContext context, Monitor.State state){

        // Exceptions thrown while reading the handler or while reporting are caught below and
        // added to the context's error messages instead of being rethrown.
        try {
            BaseHandler baseHandler = context.getInternalHandler();
            if (baseHandler == null){
                return ;
            }

            if (baseHandler.getMonitor() == null){
                return;
            }
            if (baseHandler.getMonitorType() == null){
                return;
            }
            // The handler derives the key from the context; a blank key skips the report.
            String monitorKey = baseHandler.getMonitorKey(context);
            if (StringUtil.isNotBlank(monitorKey)) {
                baseHandler.getMonitor().monitor(baseHandler.getMonitorType(), state, monitorKey, context);
            }
        }
        catch (Exception e){
            // 不抛出异常
            context.addErrorMessage(e);
        }
    }

}
