/*
 * Wraps a DefaultMediaTranscoder, used for unedited projects, and adapts its callbacks to an
 * IExportCallBack. start records the session client and output file, then builds the transcoder
 * either with a bitrate cap or with the speed flag, and starts it. Progress from every track is
 * forwarded unchanged. On completion the file is registered in the media store before its absolute
 * path is reported.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;

import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;

class VideoTranscoderProxy implements DefaultMediaTranscoder.Callback {
    private static final String TAG = "VideoTranscoderProxy";

    private final Context mContext;
    private SessionClient mSessionClient;
    private DefaultMediaTranscoder mTranscoder;
    /**
     * Kept because the transcoder's completion callback carries no output path.
     */
    private File mOutputFile;
    private final IExportCallBack mCallBack;

    VideoTranscoderProxy(Context context, IExportCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    private void onProgress(DefaultMediaTranscoder transcoder, int trackId, float progress) {
        // Unlike the compositor proxy, this applies no track filter and no scaling.
        mCallBack.onProgress(progress);
    }

    void cancel() {
        if (mTranscoder != null) {
            mTranscoder.cancel();
        }
    }

    @Override
    public void onComplete(DefaultMediaTranscoder transcoder) {
        if (mSessionClient != null) {
            TPFileUtils.createVideoInMediaStore(mContext, mOutputFile);
        }

        mCallBack.onComplete(mOutputFile.getAbsolutePath());
    }

    @Override
    public void onError(DefaultMediaTranscoder transcoder, MediaPipelineException e) {
        // The MediaPipelineException is passed on unchanged.
        mCallBack.onError(e);
    }

    void start(SessionBootstrap sessionBootstrap, SessionClient sessionClient,
               File file, boolean forceUltraFast, int targetBitRate) {
        // Both fields are set before the transcoder is created, so onComplete can rely on them.
        mSessionClient = sessionClient;
        mOutputFile = file;
        // A positive bitrate takes precedence and forceUltraFast is then ignored.
        if (targetBitRate > 0) {
            mTranscoder = sessionBootstrap.createExportTranscoder(sessionClient, file, this,
                    (transcoder, trackId, progress) -> onProgress(transcoder, trackId, progress), targetBitRate);
        } else {
            mTranscoder = sessionBootstrap.createExportTranscoder(sessionClient, file, this,
                    (transcoder, trackId, progress) -> onProgress(transcoder, trackId, progress), forceUltraFast);
        }
        mTranscoder.start();
    }
}
