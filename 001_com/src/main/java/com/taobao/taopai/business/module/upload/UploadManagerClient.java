/*
 * Thin public front over the single TaskManager: building a client initializes the manager with
 * the work directory from TPFileUtils and forwards each call to it. transform turns task models
 * into upload task beans for display, filling size, duration and status text.
 */
package com.taobao.taopai.business.module.upload;

import android.content.Context;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.request.upload.UploadTaskModel;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;
import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class UploadManagerClient {
    private static final String TAG = "UploadManager";

    /**
     * Same values as TaskManager's status codes, which are compared against TaskModel.status.
     */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FAILD = 3;
    public static final int STATUS_RETRY = 4;

    public static void initialize(Context context) {
        TaskManager.initialize(TPFileUtils.getTaskManagerWorkDir(context));
    }

    private final TaskManager impl;

    /**
     * Initializes before calling get so impl is never null; only the first context's work
     * directory is ever used.
     */
    public UploadManagerClient(Context ctx) {
        initialize(ctx);
        impl = TaskManager.get();
    }

    // 添加本地任务
    public void addLocalTask(ShareVideoInfo data, PublishTracker tracker) {
        impl.addLocalTaskForShareMain(data, tracker);
    }

    public void addTaskListener(TaskListener listener) {
        impl.addTaskListener(listener);
    }

    /**
     * @return 当前任务个数
     */
    public int getTaskCount() {
        return impl.getTaskCount();
    }

    public List<TaskModel> getTasks() {
        return impl.getTasks();
    }

    /**
     * Builds the upload Single without making a task, so the result isn't added to the list or the
     * cache unless the caller subscribes and handles it.
     */
    public Single<ShareVideoInfo> newWeitaoUpload(ShareVideoInfo video, PublishTracker tracker) {
		return UploadObservables.forWeitao(impl, video, tracker);
	}

    public void persist() {
        impl.syncTasksToCache();
    }

    public void removeTaskById(int taskId) {
        impl.removeTaskById(taskId);
    }

    public void removeTaskListener(TaskListener listener) {
        impl.removeTaskListener(listener);
    }

    // 重试
    public void retry(TaskModel task) {
        impl.retry(task);
    }

    /**
     * Reads each task's video info with no null check, so every element must have a video.
     */
    public List<UploadTaskModel.UploadTaskBean> transform(List<TaskModel> list) {
        ArrayList<UploadTaskModel.UploadTaskBean> uploadTaskBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TaskModel taskModel = list.get(i);
            UploadTaskModel.UploadTaskBean uploadTaskBean = new UploadTaskModel.UploadTaskBean();
            // The local path is used both as the key that identifies the task and as the path
            // shown.
            uploadTaskBean.localVideoPath = uploadTaskBean.taskKey = taskModel.video.mLocalVideoPath;
            uploadTaskBean.coverImg = "file://" + taskModel.video.mLocalVideoCoverPath;
            // Splits mDuration into minutes and seconds with a fixed zero hour; for example 125
            // gives "00:02:05".
            uploadTaskBean.duration = "00:"
                    + String.format("%02d", (taskModel.video.mDuration / 60)) + ":"
                    + String.format("%02d", (taskModel.video.mDuration % 60));
            uploadTaskBean.width = "" + 504;
            uploadTaskBean.title = taskModel.video.mTitle;
            uploadTaskBean.pushStatusDesc = "审核中";
            uploadTaskBean.statusDesc = "审核中";
            if (taskModel.video.width > 0 && taskModel.video.height > 0) {
                // Keeps the aspect ratio at a width of 504; a 1080 by 1920 video gives 504 * 1920
                // / 1080 = 896.
                uploadTaskBean.height = "" + (504 * taskModel.video.height / taskModel.video.width);
            } else {
                Log.e(TAG, "video size not set, assuming 1:1");
                uploadTaskBean.height = uploadTaskBean.width;
            }
			// video type 1: material video
			if (taskModel.video.videoType == 1) {
				uploadTaskBean.videoType = "material";
			}
            uploadTaskBeans.add(uploadTaskBean);
        }
        return uploadTaskBeans;
    }
}
