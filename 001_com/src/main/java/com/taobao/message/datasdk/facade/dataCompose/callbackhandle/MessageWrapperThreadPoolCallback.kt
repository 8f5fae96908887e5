/*
 * Wraps a DataCallback so that each of its onComplete, onData and onError calls is handed to
 * MessageWrapperCallbackThreadPoolManager.execute, which runs the wrapped callback there instead
 * of on the calling thread. When Env.isDebug() is true, each dispatched call logs the wrapper's
 * hash code and the running thread's name.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool.MessageWrapperCallbackThreadPoolManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback

class MessageWrapperThreadPoolCallback<T>(
        private val callback : DataCallback<T>
) : DataCallback<T> {

    override fun onComplete() {
        // Inside the lambda, hashCode() is this wrapper's own, so every call from one wrapper
        // passes the same key to execute.
        MessageWrapperCallbackThreadPoolManager.execute(hashCode()) {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "hashCode = ${hashCode()}, thread = ${Thread.currentThread().name}, onComplete")
            }
            callback.onComplete()
        }
    }

    override fun onData(data: T?) {
        MessageWrapperCallbackThreadPoolManager.execute(hashCode()) {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "hashCode = ${hashCode()}, thread = ${Thread.currentThread().name}, onData")
            }
            callback.onData(data)
        }
    }

    override fun onError(errorCode: String?, errorMsg: String?, errorObj: Any?) {
        MessageWrapperCallbackThreadPoolManager.execute(hashCode()) {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "hashCode = ${hashCode()}, thread = ${Thread.currentThread().name}, onError")
            }
            callback.onError(errorCode, errorMsg, errorObj)
        }
    }

    companion object {
        const val TAG = "MessageWrapperThreadPoolCallback"
    }
}
