/*
 * Converts any upstream error into an error Observable carrying whatever
 * ApiException.handleException builds from it, so an onErrorResumeNext stage keeps the stream
 * failed but with the mapped throwable.
 */
package app.network;

import com.dradator.shopcore.http.base.ApiException;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

public final class ApiErrorMapper<T> implements Function<Throwable, ObservableSource<T>> {
    @Override
    public final ObservableSource<T> apply(@NonNull Throwable throwable) {
        return Observable.error(ApiException.handleException(throwable));
    }
}
