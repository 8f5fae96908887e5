package app.console;

import android.net.Uri;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dradator.shopcore.view.PreViewImgLoadView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

/**
 * Receives the downloaded file for one preview page and shows it. On failure it shows the error
 * view instead.
 */
public final class ImagePreviewAdapter$PreviewImageObserver implements Observer {
    public final SubsamplingScaleImageView imageView;
    public final PreViewImgLoadView loadView;

    public ImagePreviewAdapter$PreviewImageObserver(SubsamplingScaleImageView subsamplingScaleImageView, PreViewImgLoadView preViewImgLoadView) {
        this.imageView = subsamplingScaleImageView;
        this.loadView = preViewImgLoadView;
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onComplete() {
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onError(Throwable throwable) {
        // Visibility 0 is View.VISIBLE. The image view is left unchanged.
        this.loadView.errorView.setVisibility(0);
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onSubscribe(Disposable disposable) {
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onNext(Object value) {
        // The emitted value must be a File, and anything else fails the cast.
        this.imageView.setImage(ImageSource.uri(Uri.fromFile((File) value)));
        this.loadView.hideView();
    }
}
