/*
 * Wraps a CompositionExporter that renders a session into a file, and passes its callbacks on to
 * an IExportCallBack. start chooses how the exporter is built, installs callbacks, sets the output
 * file and starts it; cancel stops it. On completion the file is registered in the media store
 * before the path is reported. Progress comes only from track 0 and is divided by the exporter's
 * duration.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.media.CompositionExporter;

import java.io.File;

class VideoCompositorProxy {
    private static final String TAG = "VideoCompositorProxy";

    private final IExportCallBack mCallBack;
    private CompositionExporter mCompositionExporter;
    private Context mContext;
    private SessionClient mSessionClient;

    VideoCompositorProxy(Context context, IExportCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    private void onExportComplete(CompositionExporter exporter, String outputPath) {
        // mSessionClient is set by start, so the output file is registered with the media store
        // for any export this proxy started.
        if (mSessionClient != null) {
            TPFileUtils.createVideoInMediaStore(mContext, new File(outputPath));
        }

        mCallBack.onComplete(outputPath);
    }

    private void onExportError(CompositionExporter exporter, Throwable th) {
        // Only the message survives this wrapping; the original throwable's type and stack trace
        // are not passed on.
        mCallBack.onError(new RuntimeException(th.getMessage()));
    }

    private void onExportProgress(CompositionExporter exporter, int trackId, float progress) {
        // Progress from other tracks is dropped. With progress 5 and duration 10, the callback
        // gets 0.5. A duration of exactly 0 skips the report instead of dividing by zero.
        if (trackId == 0) {
            float duration =  mCompositionExporter.getDuration();
            if (Float.compare(duration, 0) != 0) {
                mCallBack.onProgress(progress / duration);
            }
        }
    }

    void cancel() {
        // Calling cancel before start does nothing.
        if (mCompositionExporter != null) {
            mCompositionExporter.cancel();
        }
    }

    void start(SessionBootstrap sessionBootstrap, SessionClient sessionClient,
               File file, boolean forceUltraFast, int targetBitRate) {
        mSessionClient = sessionClient;
        // A positive bitrate takes precedence, and forceUltraFast is then ignored. A value of -1
        // from VideoMergeExporter falls through to the speed-flag exporter.
        if (targetBitRate > 0) {
            mCompositionExporter = sessionBootstrap
                    .createExporter(sessionClient, targetBitRate);
        } else {
            mCompositionExporter = sessionBootstrap
                    .createExporter(sessionClient, forceUltraFast);
        }
        // every shard except bit 0x20000
        mCompositionExporter.setShardMask(-131073);
        mCompositionExporter.setOnCompletionCallback((exporter, outputPath) -> onExportComplete(exporter, outputPath));
        mCompositionExporter.setOnErrorCallback((exporter, th) -> onExportError(exporter, th));
        mCompositionExporter.setOnProgressCallback((exporter, trackId, progress) -> onExportProgress(exporter, trackId, progress));

        Log.fi(TAG, "VideoExport: path=%s", file);
        // The output path and all callbacks are set before start, so no event can arrive before a
        // handler exists.
        mCompositionExporter.setOutputPath(file);
        mCompositionExporter.start();
    }
}
