/*
 * A reusable ObservableTransformer, applied with compose, that moves an Observable's work onto
 * background threads.
 */
package app.network;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Subscription and unsubscription both run on Schedulers.io(); results are delivered on
 * AndroidSchedulers.mainThread().
 */
public final class SchedulerTransformer implements ObservableTransformer<Object, Object> {
    @Override
    public ObservableSource<Object> apply(Observable<Object> upstream) {
        // observeOn comes last because it only changes delivery for operators after it, while
        // subscribeOn and unsubscribeOn act on the upstream.
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
