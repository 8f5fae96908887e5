/*
 * Wraps a SingleSource as a Single that forwards its disposable, value and error to the
 * subscriber, and turns anything thrown synchronously while subscribing into an onError signal
 * instead of an exception.
 */
package com.taobao.taopai.business.util;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

public class RxUtil {

    public static <T> Single<T> suppressFatal(final SingleSource<T> source) {
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(final SingleEmitter<T> emitter) throws Exception {
                try {
                    source.subscribe(new SingleObserver<T>() {
                        @Override
                        public void onError(Throwable e) {
                            emitter.onError(e);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Linking the upstream disposable means that disposing the returned
                            // Single also disposes the source subscription.
                            emitter.setDisposable(d);
                        }

                        @Override
                        public void onSuccess(T t) {
                            emitter.onSuccess(t);
                        }
                    });
                } catch (Throwable e) {
                    // A thrown Error is wrapped in RuntimeException so it travels the error
                    // channel like any exception; other throwables go through unchanged.
                    if (e instanceof Error) {
                        RuntimeException wrapped = new RuntimeException(e);
                        emitter.onError(wrapped);
                    } else {
                        emitter.onError(e);
                    }
                }
            }
        });
    }
}
