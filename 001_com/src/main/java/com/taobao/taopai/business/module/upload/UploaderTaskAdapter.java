/*
 * Bridges the uploader SDK's per-task listener callbacks onto RxJava: the final outcome goes to a
 * SingleEmitter, while start, progress, pause and resume go to an optional Integer Observer. The
 * adapter serves as the progress observer's Disposable and as the emitter's Cancellable. An
 * observer that disposes its handle gets no further progress, and disposing the result Single asks
 * the uploader manager to cancel the task. Failures are wrapped in UploaderTaskException tagged
 * with this adapter's file type.
 */
package com.taobao.taopai.business.module.upload;

import androidx.annotation.Nullable;

import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import io.reactivex.Observer;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.CancellationException;

public class UploaderTaskAdapter implements ITaskListener, Cancellable, Disposable {

    private final IUploaderManager uploaderManager;

    private final SingleEmitter<ITaskResult> resultEmitter;

    private final Observer<Integer> progressObserver;

    /**
     * Set only by dispose(); every progress delivery checks it, while result delivery checks the
     * emitter's own disposed state instead.
     */
    protected boolean disposed;

    private final UploaderTask task;

    /**
     * One of the TYPE_ constants below, copied into each UploaderTaskException so callers can tell
     * a video failure from an image failure.
     */
    private final int fileType;

    public static final int TYPE_UNKNOWN = -1;

    public static final int TYPE_VIDEO = 0;

    public static final int TYPE_IMAGE = 1;

    public UploaderTaskAdapter(
        IUploaderManager uploaderManager, UploaderTask task,
        SingleEmitter<ITaskResult> resultEmitter,
        @Nullable Observer<Integer> progressObserver, int fileType) {
        this.uploaderManager = uploaderManager;
        this.resultEmitter = resultEmitter;
        this.progressObserver = progressObserver;
        this.task = task;
        this.fileType = fileType;

        if (progressObserver != null) {
            progressObserver.onSubscribe(this);
        }

        // Disposing the resulting Single calls cancel(), which asks the uploader manager to cancel
        // this task asynchronously.
        resultEmitter.setCancellable(this);
    }

    @Override
    public void cancel() {
        uploaderManager.cancelAsync(task);
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void onCancel(IUploaderTask iUploaderTask) {
        // Cancellation reaches the result as a CancellationException unless the subscriber has
        // already disposed.
        if (!resultEmitter.isDisposed()) {

            resultEmitter.onError(new CancellationException());
        }
        // The progress stream only completes here; the failure reaches callers once, through the
        // result.
        if (progressObserver != null && !disposed) {
            progressObserver.onComplete();
        }
    }

    @Override
    public void onFailure(IUploaderTask iUploaderTask, TaskError taskError) {
        if (!resultEmitter.isDisposed()) {
            resultEmitter.onError(new UploaderTaskException(taskError, fileType));
        }
        if (progressObserver != null && !disposed) {
            progressObserver.onComplete();
        }
    }

    @Override
    public void onPause(IUploaderTask iUploaderTask) {
        if (progressObserver != null && !disposed) {
            progressObserver.onNext(UploaderTask.UPLOADER_PAUSE);
        }
    }

    @Override
    public void onProgress(IUploaderTask iUploaderTask, int progress) {
        if (progressObserver != null && !disposed) {
            progressObserver.onNext(progress);
        }
    }

    @Override
    public void onResume(IUploaderTask iUploaderTask) {
        if (progressObserver != null && !disposed) {
            progressObserver.onNext(UploaderTask.UPLOADER_RESUME);
        }
    }

    @Override
    public void onStart(IUploaderTask iUploaderTask) {
        if (progressObserver != null && !disposed) {
            // Start is reported as progress 0.
            progressObserver.onNext(0);
        }
    }

    @Override
    public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult) {
        // Progress completes before the result is emitted, so progress listeners finish before
        // result handlers run.
        if (progressObserver != null && !disposed) {
            progressObserver.onComplete();
        }

        if (!resultEmitter.isDisposed()) {
            resultEmitter.onSuccess(iTaskResult);
        }
    }

    @Override
    public void onWait(IUploaderTask iUploaderTask) {
    }
}
