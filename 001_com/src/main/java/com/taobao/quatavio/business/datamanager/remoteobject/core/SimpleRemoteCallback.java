/*
 * Default callback whose empty handlers subclasses override as needed. Failures are recorded on
 * the context and reported to monitoring.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

import android.util.Log;

import com.taobao.quatavio.business.datamanager.remoteobject.util.MonitorUtil;

import java.util.Map;

/**
 * 简单的、默认远程请求的回调
 * 
 */
public class SimpleRemoteCallback implements RemoteCallback {

    /**
     * Goes through MonitorUtil; subclasses can override this to send events elsewhere.
     */
    protected void monitor(RemoteContext remoteContext, Monitor.State state) {
        MonitorUtil.monitor(remoteContext, state);
    }

    public void onCanceled(RemoteContext remoteContext, Map<String, Object> header) {
    	Log.d("netdebug", "SimpleRemoteCallback onCanceled() called");
        // empty
    }

    public void onFailed(RemoteContext remoteContext, Map<String, Object> header, Exception exception) {
    	Log.d("netdebug", "SimpleRemoteCallback onFailed() called");
        if (exception != null) {
            remoteContext.addErrorMessage(exception);
        }
        // The NETWORK_ERROR event is sent even when the exception is null.
        monitor(remoteContext, Monitor.State.NETWORK_ERROR);
    }

    public void uploadProgress(int total, long downloaded, long progress) {
        // empty
    }

    public void downloadProgress(int total, long downloaded, long progress) {
        // empty
    }
}
