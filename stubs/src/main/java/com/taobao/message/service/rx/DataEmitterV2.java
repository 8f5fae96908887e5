/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import io.reactivex.ObservableEmitter;

/** Hands an SDK callback's answer on to an Rx emitter: data as onNext, then completion or an error. */
public class DataEmitterV2<T> implements DataCallback<T> {
    private final ObservableEmitter<T> emitter;

    public DataEmitterV2(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onData(T data) {
        if (emitter != null && !emitter.isDisposed() && data != null) {
            emitter.onNext(data);
        }
    }

    @Override
    public void onComplete() {
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg, Object errorData) {
        if (emitter != null && !emitter.isDisposed()) {
            emitter.tryOnError(new RuntimeException(errorCode + ": " + errorMsg));
        }
    }
}
