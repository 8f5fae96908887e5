/*
 * Emits one stored response object to each subscriber and then completes; HttpClient.toObservable
 * uses it to turn an already parsed response into a single-item stream.
 */
package app.network;

import com.dradator.shopcore.model.BaseResponse;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class ResponseSubscriber implements ObservableOnSubscribe<Object> {
    public final Object response;

    public ResponseSubscriber(BaseResponse response) {
        this.response = response;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> oe) throws Exception {
        oe.onNext(response);
        oe.onComplete();
    }
}
