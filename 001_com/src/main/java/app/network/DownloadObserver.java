/*
 * Receives a downloaded response body and passes it, with the target file name and listener, to
 * DownloadUtil.downloadToFile. A stream error goes to the listener's onFail instead.
 */
package app.network;

import com.dradator.shopcore.utils.DownloadListener;
import com.dradator.shopcore.utils.DownloadUtil;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.ResponseBody;

public final class DownloadObserver implements Observer<ResponseBody> {
    @NonNull
    public final String fileName;
    @NonNull
    public final DownloadListener downloadListener;

    public DownloadObserver(@NonNull String fileName, @NonNull DownloadListener downloadListener) {
        this.fileName = fileName;
        this.downloadListener = downloadListener;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public final void onNext(@NonNull ResponseBody responseBody) {
        // HttpClient.downloadFile applies no observeOn, so this call is not moved to the main
        // thread.
        DownloadUtil.downloadToFile(fileName, responseBody, downloadListener);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        // The throwable is not passed on; every failure, whatever its cause, reaches the listener
        // as the same fixed message.
        downloadListener.onFail("网络错误～");
    }

    @Override
    public final void onComplete() {   // 下载不需要做操作
    }
}
