/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.adapter;

/** Where the host reports the pages' errors (set with MUSDKManager.setExceptionAdapter). */
public interface IMUSExceptionAdapter {
    void reportWXEnvException(int errorCode, String module, String url, String errorInfo, String errorMsg, String extra, int instanceId);

    void reportExceptionInnerInfo(int errorCode, String module, String errorInfo, String extra, int instanceId);
}
