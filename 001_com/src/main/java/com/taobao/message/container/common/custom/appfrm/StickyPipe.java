/*
 * Wraps a serialized RxJava ReplaySubject so that values pushed in through the Observer methods
 * reach current subscribers and are replayed to later ones, either all of them or only the most
 * recent maxCapacity. Upstream subscriptions handed to onSubscribe are collected and ended by
 * dispose, and failures are logged rather than passed downstream.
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
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

/**
 * 针对RxJava造出来一个粘性pipe
 */
public class StickyPipe<T> implements Observer<T>, Disposable {
    private Subject<T> subject;
    private CompositeDisposable mDisposables = new CompositeDisposable();//订阅

    /**
     * 构造
     */
    public StickyPipe() {
        // toSerialized lets onNext be called from several threads; with no size limit every value
        // ever pushed is kept and replayed to each new subscriber.
        subject = ReplaySubject.<T>create().toSerialized();
    }

    /**
     * 构造
     *
     * @param maxCapacity
     */
    public StickyPipe(int maxCapacity) {
        // Only the last maxCapacity values are replayed; for example, with 20, a subscriber
        // arriving after 25 values first receives values 6 to 25.
        subject = ReplaySubject.<T>createWithSize(maxCapacity).toSerialized();
    }

    @Override
    public final void dispose() {
        // Disposes only the upstream subscriptions collected in onSubscribe; the subject and its
        // own subscribers are left as they are.
        mDisposables.dispose();
    }

    /**
     * 返回可流式
     *
     * @return
     */
    public Flowable<T> getFlowable() {
        // BUFFER queues values without bound when a downstream consumer is slower than the
        // producer.
        return subject.toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * 返回可被观察实例
     *
     * @return
     */
    public Observable<T> getObservable() {
        return subject;
    }

    @Override
    public final boolean isDisposed() {
        return mDisposables.isDisposed();
    }

    /**
     * onNext
     *
     * @param t
     */
    @Override
    public void onNext(T t) {
        try {
            subject.onNext(t);
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * onError
     *
     * @param e
     */
    @Override
    public void onError(Throwable e) {
        MessageLog.e("Pipe", e);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        mDisposables.add(disposable);
    }
}
