/*
 * Bridges an upstream source into a hot PublishSubject. A Pipe subscribes as an Observer, relays
 * each onNext to the subject, and hands the subject out as an Observable or as a buffered
 * Flowable. Upstream subscriptions are gathered so that dispose cancels all of them.
 */
package com.taobao.message.container.common.custom.appfrm;

import com.taobao.message.kit.util.MessageLog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class Pipe<T> implements Observer<T>, Disposable {

    /**
     * Only subscribers attached when an item is emitted receive it, and nothing here ever
     * completes or errors the subject.
     */
    private PublishSubject<T> subject = PublishSubject.create();
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public Pipe() {
    }

    @Override
    public final void dispose() {
        mDisposables.dispose();
    }

    public Flowable<T> getFlowable() {
        // BUFFER holds items a slow Flowable consumer hasn't requested yet, with no upper bound.
        return subject.toFlowable(BackpressureStrategy.BUFFER);
    }

    public Observable<T> getObservable() {
        return subject;
    }

    @Override
    public final boolean isDisposed() {
        return mDisposables.isDisposed();
    }

    @Override
    public void onComplete() {
        // Upstream completion is ignored, so subscribers of the subject never see it.
        return;
    }

    @Override
    public void onError(Throwable e) {
        MessageLog.e("Pipe", e);
    }

    @Override
    public void onNext(T t) {
        // If subject.onNext throws, onError logs the exception instead of passing it upstream.
        try {
            subject.onNext(t);
        } catch (Exception ex) {
            onError(ex);
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        mDisposables.add(disposable);
    }
}
