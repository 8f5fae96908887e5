/*
 * Uploads a list of cloud-compose media items through the shared uploader manager and reports each
 * item's progress, success URL or failure to one IUploadListener. upload wraps every item in a
 * CloudUploadTask whose id is the item's hash code, records it in a task map and starts it with
 * this helper as the task listener. The uploader's callbacks then unwrap the task back to its item
 * before calling the listener. cancelAll cancels every recorded task and empties the map, and a
 * wait callback triggers it after reporting a failure.
 */
package com.taobao.taopai.business.cloudcompositor.upload;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;
import com.taobao.tixel.logging.Log;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudComposeUploadHelper implements ITaskListener {

    private static final String TAG = "CCUpload";

    /**
     * Tasks started by upload, keyed by task id; items with equal hash codes share a key, so the
     * later task replaces the earlier one and only the later one is reached by cancelAll.
     */
    private final Map<Integer, CloudUploadTask> mTaskMap = new HashMap<>();
    private final IUploadListener mUploadListener;
    /**
     * Main-looper Handler that upload passes to the uploader along with every task.
     */
    private final Handler mHandler;

    public CloudComposeUploadHelper(IUploadListener uploadListener) {
        mHandler = new Handler(Looper.getMainLooper());
        mUploadListener = uploadListener;
    }

    public void cancelAll() {
        for (CloudUploadTask task : mTaskMap.values()) {
            UploaderCreator.a().cancelAsync(task);
        }
        mTaskMap.clear();
    }

    @Override
    public void onCancel(IUploaderTask uploaderTask) {

    }

    @Override
    public void onFailure(IUploaderTask uploaderTask, TaskError taskError) {
        Log.i(TAG, "upload fail " + taskError.a);
        if (uploaderTask instanceof CloudUploadTask) {
            CloudUploadTask task = (CloudUploadTask) uploaderTask;
            // Forwards the uploader's error fields as code and message; a failing task of any
            // other type is only logged.
            mUploadListener.onUploadFail(task.getItem(), taskError.a, taskError.c);
        }
    }

    @Override
    public void onPause(IUploaderTask uploaderTask) {
        mUploadListener.onUploadFail(((CloudUploadTask) uploaderTask).getItem(), "upload_pause", "");
    }

    @Override
    public void onProgress(IUploaderTask uploaderTask, int progress) {
        if (uploaderTask instanceof CloudUploadTask) {
            CloudUploadTask task = (CloudUploadTask) uploaderTask;
            mUploadListener.onUploadProgress(task.getItem(), progress);
        }
    }

    @Override
    public void onResume(IUploaderTask uploaderTask) {

    }

    @Override
    public void onStart(IUploaderTask uploaderTask) {

    }

    @Override
    public void onSuccess(IUploaderTask uploaderTask, ITaskResult iTaskResult) {
        if (uploaderTask instanceof CloudUploadTask) {
            CloudUploadTask task = (CloudUploadTask) uploaderTask;
            mUploadListener.onUploadSuccess(task.getItem(), iTaskResult.getFileUrl());
        }
    }

    @Override
    public void onWait(IUploaderTask uploaderTask) {
        // A task put into waiting is reported as failed with code upload_wait, and then every
        // recorded task, not just this one, is cancelled.
        mUploadListener.onUploadFail(((CloudUploadTask) uploaderTask).getItem(), "upload_wait", "");
        cancelAll();
    }

    public void upload(List<CloudComposeMediaItem> list) {
        IUploaderManager uploaderManager = UploaderCreator.a();
        for (CloudComposeMediaItem item : list) {
            CloudUploadTask task = new CloudUploadTask(item.hashCode(), item);
            mTaskMap.put(task.getId(), task);
            // When the manager refuses to start a task, the failure is reported at once with an
            // empty code, while the task stays in the map.
            if (!uploaderManager.uploadAsync(task, this, mHandler)) {
                mUploadListener.onUploadFail(item, "", "upload start fail");
            }
        }
    }

    public interface IUploadListener {
        void onUploadSuccess(CloudComposeMediaItem item, String fileUrl);
        void onUploadFail(CloudComposeMediaItem item, String taskErrCode, String errMsg);
        void onUploadProgress(CloudComposeMediaItem item, int progress);
    }

}
