/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.internal.tool.callback;

/** The answer to an SDK call: data (possibly more than once), then completion, or an error. */
public interface DataCallback<T> {
    void onData(T data);

    void onComplete();

    void onError(String errorCode, String errorMsg, Object errorData);
}
