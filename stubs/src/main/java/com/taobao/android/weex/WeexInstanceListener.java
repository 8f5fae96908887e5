/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

/** Told how a {@link WeexInstance} goes. */
public interface WeexInstanceListener {
    void onInitSuccess(WeexInstance instance, boolean isRestore);

    void onInitFailed(WeexInstance instance, boolean isRestore, WeexErrorType errorType, String msg);

    void onDestroyed(WeexInstance instance);

    void onExecuteSuccess(WeexInstance instance);

    void onExecuteFailed(WeexInstance instance, WeexErrorType errorType, String msg);

    void onRenderSuccess(WeexInstance instance, boolean isTimeout);

    void onRenderFailed(WeexInstance instance, boolean isTimeout, WeexErrorType errorType, String msg);

    void onScriptException(WeexInstance instance, WeexErrorType errorType, String msg);

    void onEngineException(WeexInstance instance, WeexErrorType errorType, String msg);
}
