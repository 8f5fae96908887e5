/*
 * Android started service that uploads a video and, optionally, its cover image named in an intent
 * with a business code, and reports back only through broadcasts scoped to this app's package.
 * onStartCommand validates the intent and, for the video upload action, calls doUploadVideo. That
 * method starts the uploads through DataService, zips them, and broadcasts progress, a JSON result
 * or an error message. No binding is offered.
 */
package com.taobao.taopai.business.module.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.uploader.export.ITaskResult;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * 视频及封面上传服务，通过广播回报进度和结果
 */

public class UploadService extends Service {
    private static final String TAG = "UploadService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        // A null intent or one without an action falls back to the default start behaviour without
        // uploading anything.
        String actionData = intent != null ? intent.getAction() : null;
        if (TextUtils.isEmpty(actionData)) {
            return super.onStartCommand(intent, flags, startId);
        }


        ShareVideoInfo info = new ShareVideoInfo();
        info.mLocalVideoPath = intent.getStringExtra("filePath");
        info.mUploadVideoBizCode = intent.getStringExtra("bizcode");
        info.mLocalVideoCoverPath = intent.getStringExtra("coverImage");

        // Video path and business code are required; the cover path may be empty, in which case
        // only the video is uploaded.
        if (TextUtils.isEmpty(info.mLocalVideoPath) || TextUtils.isEmpty(info.mUploadVideoBizCode)) {
            return super.onStartCommand(intent, flags, startId);
        }

        switch (actionData) {
            case "com.taobao.taopai.service.upload.video":
                doUploadVideo(info);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds one upload Single per present file, video first, so in the zipped array index 0 is
     * the video result and index 1, when present, the cover result. Only the video stream's
     * progress is broadcast.
     */
    private void doUploadVideo(ShareVideoInfo info) {

        DataService dataService = DataService.newInstance(this);
        ArrayList<Single<ITaskResult>> observables = new ArrayList<>(8);
        if (!TextUtils.isEmpty(info.mLocalVideoPath)) {
            Single<ITaskResult> observable = dataService.sendVideo(info.mLocalVideoPath, info.mUploadVideoBizCode, new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d("xujia", "onSubscribe");
                }

                @Override
                public void onNext(Integer value) {
                    Log.d("xujia", "progress" + value);
                    // Each progress value goes to this app's package only, under
                    // "param_upload_progress".
                    Intent success = new Intent("action_upload_progress");
                    success.setPackage(getPackageName());
                    success.putExtra("param_upload_progress", value);
                    sendBroadcast(success);
                }

                @Override
                public void onError(Throwable e) {
                    commitEventWhenFailed(e.toString());
                }

                @Override
                public void onComplete() {
                    Log.d("xujia", "onComplete");
                }
            });


            observables.add(observable);
        }

        if (!TextUtils.isEmpty(info.mLocalVideoCoverPath)) {
            Single<ITaskResult> observable = dataService.sendImage(info.mLocalVideoCoverPath, new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Integer value) {
                    String.valueOf(value);
                }

                @Override
                public void onError(Throwable e) {
                    commitEventWhenFailed(e.toString());
                }

                @Override
                public void onComplete() {
                }
            });

            observables.add(observable);
        }


        // zip waits for every upload to succeed and copies the results into a typed array in list
        // order; a failure of any upload goes to the error consumer instead.
        Single.zip(observables, new Function<Object[], ITaskResult[]>() {
            @Override
            public ITaskResult[] apply(Object[] objects) throws Exception {
                ITaskResult[] results = new ITaskResult[objects.length];
                for (int i = 0; i < objects.length; i++) {
                    results[i] = (ITaskResult) objects[i];
                }
                return results;
            }
        }).subscribe(new Consumer<ITaskResult[]>() {
            @Override
            public void accept(ITaskResult[] iTaskResults) throws Exception {

                try {
                    ShareVideoInfo data = new ShareVideoInfo();
                    try {
                        // fileId comes from the video biz result's mediaCloudFileId, or an empty
                        // string when parsing yields null; coverUrl is set only when a cover was
                        // uploaded.
                        if (iTaskResults.length == 0) {
                            commitEventWhenFailed("results length = 0");
                            return;
                        }
                        if (iTaskResults.length >= 1) {
                            UploadBizResult bizResult = JSON.parseObject(iTaskResults[0].getBizResult(), UploadBizResult.class);
                            data.fileId = bizResult != null ? bizResult.mediaCloudFileId : "";
                        }

                        if (iTaskResults.length >= 2) {
                            data.coverUrl = iTaskResults[1].getFileUrl();
                        }

                    } catch (Throwable e) {
                        // After broadcasting the parse error, execution continues to the
                        // completion broadcast with whatever fields were set before the failure.
                        commitEventWhenFailed(e.toString());
                    }

                    // The result is the JSON string of a fresh ShareVideoInfo holding only fileId
                    // and coverUrl.
                    Intent success = new Intent("action_upload_complete");
                    success.setPackage(getPackageName());
                    success.putExtra("param_upload_result", JSON.toJSONString(data));
                    sendBroadcast(success);
                } catch (Throwable throwable) {
                    Log.e("UniPublish", throwable.toString());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                commitEventWhenFailed(throwable.toString());
            }
        });
    }

    /**
     * Sends the message to this app's package under "param_upload_error_msg"; progress observers,
     * result parsing and the zip error path all report through it.
     */
    private void commitEventWhenFailed(String errorMsg) {
        Log.d("xujia", "error");
        Intent errorIntent = new Intent("action_upload_error");
        errorIntent.setPackage(getPackageName());
        errorIntent.putExtra("param_upload_error_msg", errorMsg);
        sendBroadcast(errorIntent);
    }
}
