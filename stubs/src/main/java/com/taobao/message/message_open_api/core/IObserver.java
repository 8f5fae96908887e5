/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.core;

/** Receives what an open API call answers (possibly many times), then completion or an error. */
public interface IObserver<T> {
    void onNext(T data);

    void onError(CallException e);
}
