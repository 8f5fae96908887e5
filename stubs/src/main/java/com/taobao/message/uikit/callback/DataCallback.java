/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.callback;

/** The answer to a UI-kit call: data, then completion, or an error. */
public interface DataCallback<T> {
    void onData(T data);

    void onComplete();

    void onError(String code, String msg, Object info);
}
