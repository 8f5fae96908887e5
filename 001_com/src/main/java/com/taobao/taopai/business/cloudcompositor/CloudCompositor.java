/*
 * Runs one cloud composition job: each media item is uploaded, a composition request is submitted
 * for it, and the result file is downloaded, all under an overall timeout. start first checks the
 * local cache and finishes at once when every item's result file already exists. The upload
 * helper, requester and downloader report back through the listener interfaces this class
 * implements. Each callback re-posts its work to the main-thread handler, so the task lists,
 * progress and timing fields are changed only on that thread. A failure or the timeout reports
 * onFail with the results so far, then calls clear to stop all three stages.
 */
package com.taobao.taopai.business.cloudcompositor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.cloudcompositor.download.CloudComposeDownloader;
import com.taobao.taopai.business.cloudcompositor.download.ICloudComposeDownloadListener;
import com.taobao.taopai.business.cloudcompositor.request.CloudComposeRequester;
import com.taobao.taopai.business.cloudcompositor.request.ICloudComposeRequestListener;
import com.taobao.taopai.business.cloudcompositor.upload.CloudComposeUploadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CloudCompositor
        implements ICloudCompose, CloudComposeUploadHelper.IUploadListener,
        ICloudComposeRequestListener, ICloudComposeDownloadListener {

    private static final String TAG = "CloudCompositor";
    /**
     * Progress budget for a job: uploads take it to 20 percent, composition requests to 70, and
     * downloads fill the remaining 30. Each stage's share is divided evenly among the items.
     */
    private static final int PROGRESS_UPLOAD = 20;
    private static final int PROGRESS_CHECK = 70;
    /// UI 线程处理
    private final Handler mUiHandler;
    /// 合成请求
    private final List<CloudComposeMediaItem> mRequestingTasks = new ArrayList<>();
    /// 合成成功的请求
    private final List<CloudComposeResponse> mSuccessTasks = new ArrayList<>();
    private final CloudComposeUploadHelper mUploadHelper;
    private final CloudComposeRequester mCompositorRequester;
    private final CloudComposeDownloader mCompositorDownloader;
    private Context mContext;
    private ICloudComposeListener mCompositorListener;
    private long mAlgoStartTime;
    private String mBizLine;
    private long mAlgoCostTime;
    private long mStartTime;
    private int mTaskCount;
    /**
     * Posted by start with the caller's timeout; clear removes it, so it fires only if no success
     * or failure arrived first. It passes a null media item because no single item failed.
     */
    private final Runnable mTimeOutRunnable = () -> {
        mCompositorListener.onFail(mSuccessTasks, null,
                new CloudComposeError("timeout", "time_out",
                        mContext.getResources().getString(R.string.taopai_cloud_compose_error)));
        clear();
    };

    public CloudCompositor(Context context) {
        mContext = context;
        mUiHandler = new Handler(Looper.getMainLooper());
        mUploadHelper = new CloudComposeUploadHelper(this);
        mCompositorRequester = new CloudComposeRequester(this, mUiHandler);
        mCompositorDownloader = new CloudComposeDownloader(this);
    }

    private void checkParams(String bizLine, List<CloudComposeMediaItem> mediaItems,
            long timeoutMilliseconds, ICloudComposeListener compositorListener) {
        if (TextUtils.isEmpty(bizLine) || mediaItems == null || mediaItems.isEmpty() || timeoutMilliseconds < 0
                || compositorListener == null) {
            throw new IllegalArgumentException("params is null, please check");
        }
    }

    /**
     * Shared teardown after success, failure, timeout or cancel; removing the pending timeout
     * keeps a finished job from reporting a timeout later.
     */
    private void clear() {
        mRequestingTasks.clear();
        mSuccessTasks.clear();
        mUiHandler.removeCallbacks(mTimeOutRunnable);
        mUploadHelper.cancelAll();
        mCompositorRequester.clearAll();
        mCompositorDownloader.clearAll();
    }

    /**
     * 获取合成进度
     *
     * @return 合成进度
     */
    private int getProgress() {
        if (mSuccessTasks.size() == mTaskCount) {
            return 100;
        }
        int progress = 0;
        for (CloudComposeMediaItem mediaItem : mRequestingTasks) {
            progress += mediaItem.getProgress();
        }
        return progress;
    }


    @Override
    public void cancel() {
        clear();
    }


    @Override
    public void onDownloadFail(CloudComposeMediaItem mediaItem,
            String errorCode, String errorMessage) {
        mUiHandler.post(() -> {
            CloudComposeError cloudComposeError = new CloudComposeError("download",
                    errorCode, mContext.getResources().getString(R.string.taopai_cloud_compose_error));
            mCompositorListener.onFail(mSuccessTasks, mediaItem, cloudComposeError);
            clear();
            long totalTimeCost = System.currentTimeMillis() - mStartTime;
            // In this class only the download failure records analytics; a null item is reported
            // with an empty algorithm value.
            CloudComposeStat.statFail(mBizLine, mediaItem != null ? mediaItem.getAlgorithmParams() : "",
                    totalTimeCost, mAlgoCostTime, cloudComposeError);
        });
    }

    @Override
    public void onDownloadProgress(CloudComposeMediaItem mediaItem, int progress) {
        mUiHandler.post(() -> {
            // Download stage: the item's 70 percent share plus 30 percent of the download
            // progress, both split per item. With two items and progress 50: 70/2 = 35, and 50/2 =
            // 25 by integer division, times 0.3 is 7.5, truncated to 7, for 42.
            mediaItem.setProgress((PROGRESS_CHECK / mTaskCount) +
                    (int) (progress / mTaskCount * 0.3f));
            mCompositorListener.onProgress(getProgress());
        });
    }

    @Override
    public void onDownloadSuccess(CloudComposeMediaItem mediaItem, String downloadFilePath) {
        mUiHandler.post(() -> {
            mSuccessTasks.add(new CloudComposeResponse(mediaItem, downloadFilePath));
            // The job succeeds once every requested item has a downloaded file; the statistics use
            // the algorithm parameters of the item that finished last.
            if (mRequestingTasks.size() == mSuccessTasks.size()) {
                mCompositorListener.onSuccess(mSuccessTasks);
                long totalTimeCost = System.currentTimeMillis() - mStartTime;
                CloudComposeStat.statSuccess(mBizLine, mediaItem.getAlgorithmParams(),
                        totalTimeCost, mAlgoCostTime);
                clear();
            }
        });
    }

    @Override
    public void onRequestComposeFail(CloudComposeMediaItem mediaItem, String errorType,
            String subCode, String errorMessage) {
        mUiHandler.post(() -> {
            String errorString = mContext.getResources().getString(
                    TextUtils.equals(subCode, "-14") ? R.string.taopai_cloud_compose_face_error
                            : R.string.taopai_cloud_compose_error);
            mCompositorListener.onFail(mSuccessTasks, mediaItem,
                    new CloudComposeError(errorType, subCode, errorString));
            clear();
        });
    }

    @Override
    public void onRequestComposeProgress(CloudComposeMediaItem mediaItem, int progress) {
        mUiHandler.post(() -> {
            // Adds the requester's progress on top of the item's full upload share; with two items
            // that share is 20/2 = 10.
            mediaItem.setProgress((PROGRESS_UPLOAD / mTaskCount) + progress);
            mCompositorListener.onProgress(getProgress());
        });
    }

    @Override
    public void onRequestComposeSuccess(CloudComposeMediaItem mediaItem, String downloadFileUrl) {
        mUiHandler.post(() -> {
            // Sets the item to its full 70 percent share before downloading, and passes both the
            // raw returned value and the URL that appendDownloadUrl builds from it. mAlgoStartTime
            // is overwritten by each upload success, so with several items the cost is timed from
            // the latest upload to finish.
            mediaItem.setProgress(PROGRESS_CHECK / mTaskCount);
            mCompositorListener.onProgress(getProgress());
            mCompositorDownloader.startDownload(mContext, mediaItem, downloadFileUrl,
                    CloudComposeHelper.appendDownloadUrl(mBizLine, downloadFileUrl));
            mAlgoCostTime = System.currentTimeMillis() - mAlgoStartTime;
        });
    }

    @Override
    public void onUploadFail(CloudComposeMediaItem mediaItem, String subCode,
            String errorMessage) {
        mUiHandler.post(() -> {
            mCompositorListener.onFail(mSuccessTasks, mediaItem,
                    new CloudComposeError("upload",
                            subCode, mContext.getResources().getString(R.string.taopai_cloud_compose_error)));
            clear();
        });
    }

    @Override
    public void onUploadProgress(CloudComposeMediaItem mediaItem, int progress) {
        mUiHandler.post(() -> {
            // Upload stage share, multiplied before dividing to keep precision; two items at 50
            // percent give 50*20/(2*100) = 5.
            mediaItem.setProgress((progress * PROGRESS_UPLOAD) / (mTaskCount * 100));
            mCompositorListener.onProgress(getProgress());
        });
    }

    @Override
    public void onUploadSuccess(CloudComposeMediaItem mediaItem, String serverFileName) {
        mUiHandler.post(() -> {
            // Reports progress, submits the composition request with the server-side file name,
            // then starts the algorithm timer; the item's progress stays at its upload share.
            mCompositorListener.onProgress(getProgress());
            mCompositorRequester.submitAsyncCall(mediaItem, serverFileName);
            mAlgoStartTime = System.currentTimeMillis();
        });
    }

    @Override
    public void start(String bizLine, List<CloudComposeMediaItem> mediaItems,
            long timeoutMilliseconds, ICloudComposeListener compositorListener) {
        // Listener and biz line are stored before validation, which throws
        // IllegalArgumentException for an empty biz line, a null or empty list, a negative timeout
        // or a null listener.
        mCompositorListener = compositorListener;
        mBizLine = bizLine;
        checkParams(bizLine, mediaItems, timeoutMilliseconds, compositorListener);

        // All items of one job share this id as their task id.
        String requestId = CloudComposeHelper.getCompositorId(bizLine, mediaItems);
        mSuccessTasks.clear();
        for (CloudComposeMediaItem mediaItem : mediaItems) {
            mediaItem.setBizLine(bizLine);
            mediaItem.setTaskId(requestId);
            // Cached results are stored under the item's hashCode, so repeating the same items
            // reuses earlier downloads. The size check can pass only after the last item, when all
            // were cached; onSuccess then fires synchronously, with no timeout and no statistics.
            String fileName =
                    CloudComposeHelper.getFileCachePath(mContext) + mediaItem.hashCode() + ".mp4";
            if (new File(fileName).exists()) {
                mSuccessTasks.add(new CloudComposeResponse(mediaItem, fileName));
            }
            if (mSuccessTasks.size() == mediaItems.size()) {
                mCompositorListener.onSuccess(mSuccessTasks);
                return;
            }
        }

        // A partly cached job is redone in full: the cache hits are discarded and every item is
        // uploaded. mTaskCount must be set before the uploads start, because every progress
        // callback divides by it.
        mTaskCount = mediaItems.size();
        mSuccessTasks.clear();
        mRequestingTasks.clear();
        mRequestingTasks.addAll(mediaItems);
        mUploadHelper.upload(mediaItems);
        // The timeout counts from here; mStartTime, used for the total cost, is taken after the
        // upload call returns.
        mUiHandler.postDelayed(mTimeOutRunnable, timeoutMilliseconds);
        mStartTime = System.currentTimeMillis();
    }
}
