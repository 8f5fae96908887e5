/*
 * Success and error callbacks, each handed the whole WXHttpTask.
 */
package com.taobao.quatavio.aliweex.https;

public interface WXRequestListener {
    void onSuccess(WXHttpTask task);
    void onError(WXHttpTask task);
}
