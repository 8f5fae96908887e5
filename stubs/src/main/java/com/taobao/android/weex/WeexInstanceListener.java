/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex;

public interface WeexInstanceListener {
    void onInitSuccess(com.taobao.android.weex.WeexInstance a0, boolean a1);
    void onInitFailed(com.taobao.android.weex.WeexInstance a0, boolean a1, com.taobao.android.weex.WeexErrorType a2, String a3);
    void onDestroyed(com.taobao.android.weex.WeexInstance a0);
    void onExecuteSuccess(com.taobao.android.weex.WeexInstance a0);
    void onExecuteFailed(com.taobao.android.weex.WeexInstance a0, com.taobao.android.weex.WeexErrorType a1, String a2);
    void onRenderSuccess(com.taobao.android.weex.WeexInstance a0, boolean a1);
    void onRenderFailed(com.taobao.android.weex.WeexInstance a0, boolean a1, com.taobao.android.weex.WeexErrorType a2, String a3);
    void onScriptException(com.taobao.android.weex.WeexInstance a0, com.taobao.android.weex.WeexErrorType a1, String a2);
    void onEngineException(com.taobao.android.weex.WeexInstance a0, com.taobao.android.weex.WeexErrorType a1, String a2);
}
