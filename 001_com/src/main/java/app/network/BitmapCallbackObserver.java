/*
 * Adapts an RxJava Bitmap stream to a CommonCallBack: each emitted bitmap is passed to callback,
 * and a stream error calls cancel instead.
 */
package app.network;

import android.graphics.Bitmap;

import com.dradator.shopcore.utils.CommonCallBack;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class BitmapCallbackObserver implements Observer<Bitmap> {

    public final CommonCallBack commonCallBack;

    public BitmapCallbackObserver(CommonCallBack bitmapCallBack) {
        commonCallBack = bitmapCallBack;
    }

    /**
     * The Disposable is discarded, so the download cannot be disposed through this observer, and
     * completion needs no action.
     */
    @Override
    public final void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public final void onNext(@NonNull Bitmap o) {
        commonCallBack.callback(o);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        commonCallBack.cancel();
    }

    @Override
    public final void onComplete() {
    }
}
