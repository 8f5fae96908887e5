/*
 * Builds transformers that end an Observable when a page lifecycle stream emits a chosen event.
 * The lifecycle stream is filtered to that event and given to takeUntil, which stops the source on
 * the first match.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Observable专属的生命周期绑定
 */
public class RxLifecycle {

    /**
     * 监听到绑定的事件即取消订阅
     *
     * @param event 事件
     * @param <T>   接收数据的类型
     * @return 返回订阅
     */
    public static <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Observable<PageLifecycle> observable, @NonNull PageLifecycle event) {
        // Matching uses equals, so any other lifecycle event passes without effect.
        return new LifecycleTransformer<>(observable.filter(lifecycle -> lifecycle.equals(event)));
    }

    public static <T> LifecycleTransformer<T> bindUntilDestroy(@NonNull Observable<PageLifecycle> observable) {
        // Binds to the destroy event, spelled PAGE_DESTORY as the enum declares it.
        return bindUntilEvent(observable, PageLifecycle.PAGE_DESTORY);
    }


    public static final class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

        final Observable<?> observable;

        LifecycleTransformer(Observable<?> observable) {
            this.observable = observable;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> source) {
            // Each compose call builds its own takeUntil, so one transformer can be reused across
            // several sources.
            return source.takeUntil(observable);
        }


    }
}
