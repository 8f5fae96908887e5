/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.*): no server; messages sent are kept and reported sent. See README. */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T value);

    void onError(int code, String desc);
}
