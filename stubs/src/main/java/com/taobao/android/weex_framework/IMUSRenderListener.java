/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public interface IMUSRenderListener {
    void onForeground(com.taobao.android.weex_framework.MUSInstance instance);
    void onPrepareSuccess(com.taobao.android.weex_framework.MUSInstance instance);
    void onRenderSuccess(com.taobao.android.weex_framework.MUSInstance instance);
    void onDestroyed(com.taobao.android.weex_framework.MUSDKInstance instance);
    void onRenderFailed(com.taobao.android.weex_framework.MUSInstance instance, int code, String message, boolean fatal);
    void onRefreshSuccess(com.taobao.android.weex_framework.MUSInstance instance);
    void onRefreshFailed(com.taobao.android.weex_framework.MUSInstance instance, int code, String message, boolean fatal);
    void onJSException(com.taobao.android.weex_framework.MUSInstance instance, int code, String message);
    void onFatalException(com.taobao.android.weex_framework.MUSInstance instance, int code, String message);
}
