package app.network;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.http.base.ApiException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The receiver of one shop API call made through {@link HttpClient}: names the type the answer is
 * parsed into, gets the parsed answer in {@link #onNext}, and any failure as a code and a message
 * in {@link #onError(int, String)} (see {@link ApiException#handleException}).
 */
public abstract class ResponseCallback<T> implements Observer<T> {

    /** The context the call was made from. */
    protected final Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    /** The type the answer's JSON is parsed into. */
    public abstract TypeReference getTypeReference();

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public final void onError(Throwable e) {
        ApiException ex = ApiException.handleException(e);
        onError(ex.getCode(), ex.getDisplayMessage());
    }

    /** A failed call: the server's status and message, or one of the codes of {@link ApiException}. */
    public void onError(int code, String message) {
        Log.w("ResponseCallback", "api error " + code + ": " + message);
    }

    @Override
    public void onComplete() {
    }
}
