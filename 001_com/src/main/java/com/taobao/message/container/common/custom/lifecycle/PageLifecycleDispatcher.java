package com.taobao.message.container.common.custom.lifecycle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Hands each step of a page's life to its listeners and consumers, in the order they were added.
 */
public class PageLifecycleDispatcher {

    private final PublishSubject<PageLifecycle> subject = PublishSubject.create();

    private final List<OnPageLifecycleEventListener> listeners = new ArrayList<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Subscribes a consumer; dispose the result (or call remove) to stop it. */
    public Disposable add(Consumer<PageLifecycle> consumer) {
        Disposable d = subject.subscribe(consumer);
        disposables.add(d);
        return d;
    }

    public void add(OnPageLifecycleEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(OnPageLifecycleEventListener listener) {
        listeners.remove(listener);
    }

    public void remove(Disposable disposable) {
        if (disposable != null) {
            disposables.remove(disposable);
        }
    }

    /** Drops every listener and consumer. */
    public void removeAll() {
        listeners.clear();
        disposables.clear();
    }

    public void dispatch(PageLifecycle lifecycle) {
        for (OnPageLifecycleEventListener listener : new ArrayList<>(listeners)) {
            listener.onPageLifecycleEvent(lifecycle);
        }
        subject.onNext(lifecycle);
    }

    public Observable<PageLifecycle> getObservable() {
        return subject;
    }
}
