/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework;

public interface IMUSRenderListener {
    void onForeground(com.taobao.android.weex_framework.MUSInstance a0);
    void onPrepareSuccess(com.taobao.android.weex_framework.MUSInstance a0);
    void onRenderSuccess(com.taobao.android.weex_framework.MUSInstance a0);
    void onDestroyed(com.taobao.android.weex_framework.MUSDKInstance a0);
    void onRenderFailed(com.taobao.android.weex_framework.MUSInstance a0, int a1, String a2, boolean a3);
    void onRefreshSuccess(com.taobao.android.weex_framework.MUSInstance a0);
    void onRefreshFailed(com.taobao.android.weex_framework.MUSInstance a0, int a1, String a2, boolean a3);
    void onJSException(com.taobao.android.weex_framework.MUSInstance a0, int a1, String a2);
    void onFatalException(com.taobao.android.weex_framework.MUSInstance a0, int a1, String a2);
}
