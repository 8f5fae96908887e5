/*
 * Runs one cloud composition at a time. submitAsyncCall parses the item's algorithm params,
 * inserts the media URL, submits the job and stores the returned request id on the item. It then
 * calls checkResult, which repeats on mTaskHandler every mCheckStepTime while the server answers
 * TASK_UNFINISH. Polling stops on success, an algorithm error, any other reply or the retry limit,
 * and each outcome is reported to the listener. mCurrentItem, mRetryCount and mCurrentDis are
 * shared by both calls. clearAll resets the count, removes any pending poll and disposes the
 * current subscription.
 */
package com.taobao.taopai.business.cloudcompositor.request;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;
import com.taobao.taopai.business.cloudcompositor.request.asynccall.AsyncCallRequestParams;
import com.taobao.taopai.business.cloudcompositor.request.asynccall.AsyncCallResponseModel;
import com.taobao.taopai.business.cloudcompositor.request.getdata.GetDataResponseModel;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.utils.StringUtils;
import com.taobao.taopai2.material.request.ResponseDataException;

import io.reactivex.disposables.Disposable;

/**
 * 直接请求compose结果
 */
public class CloudComposeRequester {

    private static final String TAG = "CloudCompositor";

    /**
     * Default poll interval in milliseconds, passed to the config lookup in the constructor.
     */
    private static final long NEXT_CHECK_TIME = 1000;

    private final long mCheckStepTime;
    private final int mMaxRetryCount;

    /**
     * Progress reported equals the poll count, capped here, so it stays at 50 from the 50th
     * unfinished poll onward.
     */
    private static final int MAX_PROGRESS = 50;

    /**
     * Default poll limit. With the 1000 ms default step, that allows roughly six minutes of
     * polling.
     */
    private static final int MAX_RETRY_COUNT = 360;

    private int mRetryCount;

    private ICloudComposeRequestListener mRequestListener;

    private Disposable mCurrentDis;

    private Handler mTaskHandler;

    /**
     * A single Runnable instance, so that removeCallbacks in clearAll matches the one that was
     * posted.
     */
    private Runnable mDelayCheckTask = this::checkResult;

    private CloudComposeMediaItem mCurrentItem;

    public CloudComposeRequester(ICloudComposeRequestListener listener, Handler taskHandler) {
        mRequestListener = listener;
        mTaskHandler = taskHandler;

        //统一云合成配置
        mMaxRetryCount = OrangeUtil.getCloudComposeMaxCount(MAX_RETRY_COUNT);
        mCheckStepTime = OrangeUtil.getCloudComposeCheckTime(NEXT_CHECK_TIME);
    }

    /**
     * Polls the result for mCurrentItem's request id. Each unfinished reply schedules the next
     * poll, and any other reply ends the loop.
     */
    private void checkResult() {
        mCurrentDis = CloudComposeRequestImpl.checkResult(mCurrentItem.getBizLine(), mCurrentItem.getRequestId())
            .subscribe(result -> {
                if (result != null && result.data != null) {
                    // An algoErrCode of "0" marks a finished composition. The video path is parsed
                    // from the result.
                    if (TextUtils.equals(result.data.algoErrCode, "0")) {
                        mRequestListener.onRequestComposeSuccess(mCurrentItem, result.parseVideoPath());
                    } else {
                        mRequestListener.onRequestComposeFail(mCurrentItem, "check", result.data.algoErrCode, result.data.algoErrMsg);
                    }
                } else if (TextUtils.equals(result.errCode, "TASK_UNFINISH")) {
                    //没有成功，哪怕是请求成功，但是结果没生成完成，继续去做轮询
                    if (mRetryCount < mMaxRetryCount) {
                        // The count goes up before progress is reported. The third unfinished
                        // reply reports 3, and once the count reaches mMaxRetryCount the next
                        // unfinished reply fails.
                        mRetryCount++;
                        mTaskHandler.postDelayed(mDelayCheckTask, mCheckStepTime);
                        mRequestListener.onRequestComposeProgress(mCurrentItem, Math.min(mRetryCount, MAX_PROGRESS));
                    } else {
                        mRequestListener.onRequestComposeFail(mCurrentItem, "check", "check_fail", "empty data");
                    }
                } else {
                    mRequestListener.onRequestComposeFail(mCurrentItem, "check", "check_fail", "empty data");
                }
            }, t -> {
                // Errors are treated as ResponseDataException, and its code and info are passed to
                // the listener.
                ResponseDataException exception = (ResponseDataException) t;
                mRequestListener.onRequestComposeFail(mCurrentItem, "check", exception.getErrorCode(), exception.getErrorInfo());
            });
    }

    public void clearAll() {
        mRetryCount = 0;
        // Drops a poll that is waiting on the handler, so no check fires after clearing.
        mTaskHandler.removeCallbacks(mDelayCheckTask);
        if (mCurrentDis != null && !mCurrentDis.isDisposed()) {
            mCurrentDis.dispose();
        }
    }

    public void submitAsyncCall(CloudComposeMediaItem mediaItem, String url) {
        // Resets polling state for the new item. The subscription below replaces mCurrentDis.
        mRetryCount = 0;
        mCurrentItem = mediaItem;
        CloudComposeParams composeParams = JSON.parseObject(mediaItem.getAlgorithmParams(), CloudComposeParams.class);
        // The item's biz line becomes src, and param comes back with the URL inserted at
        // inputParamKey.
        AsyncCallRequestParams params = new AsyncCallRequestParams(mediaItem.getBizLine(), StringUtils.getInt(composeParams.source, 100843), composeParams.append(url));
        mCurrentDis = CloudComposeRequestImpl.submitAsyncCall(params)
            .subscribe(result -> {
                if (result != null) {
                    mCurrentItem.setRequestId(result.requestId);
                    // The request id must be set before checkResult reads it. The first check runs
                    // at once, with no delay.
                    checkResult();
                } else {
                    mRequestListener.onRequestComposeFail(mediaItem, "request", "request_empty", "success but data is null");
                }
            }, t -> {
                ResponseDataException exception = (ResponseDataException) t;
                mRequestListener.onRequestComposeFail(mediaItem, "request", exception.getErrorCode(), exception.getErrorInfo());
            });
    }
}
