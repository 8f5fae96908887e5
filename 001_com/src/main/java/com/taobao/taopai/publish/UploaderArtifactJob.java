/*
 * Tracks the upload of one artifact as an uploader ITaskListener. Each callback records state,
 * progress, an exception or the result, then notifies the parent UploaderPublicationJob. Success,
 * failure and cancel go to onArtifactJobFinish; wait, start, resume, pause and progress go to
 * onArtifactJobUpdate. State values: 0 waiting, 2 started or resumed, 3 paused, 1 succeeded, -1
 * failed, -2 cancelled. The parent merges these into its own state.
 */
package com.taobao.taopai.publish;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.api.publish.JobState;
import com.taobao.taopai.api.publish.PublicationArtifactStatus;
import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.business.module.upload.UploadBizResult;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

class UploaderArtifactJob implements PublicationArtifactStatus, ITaskListener {

    public static final String CODE_CONNECTION = "100";

    public static final String CODE_PREPARE = "200";

    public static final String CODE_SERVER = "300";

    public static final String CODE_DECODE = "400";

    public static final String ERROR_SERVER_FILE_TOO_LARGE = "20012";

    /**
     * The same task object is passed to uploadAsync and cancelAsync, so it identifies the upload
     * on both calls.
     */
    private final UploaderTask artifact;

    private PublicationException exception;

    /**
     * Position of the artifact in the publication's artifact list.
     */
    private final int index;

    @JobState
    private int state = 0;

    private final UploaderPublicationJob parent;

    private int progress;

    private String fileId;

    private String fileUrl;

    public UploaderArtifactJob(int index, UploaderTask artifact, UploaderPublicationJob parent)
    {
        this.index = index;
        this.artifact = artifact;
        this.parent = parent;
    }

    public UploaderTask getArtifact()
    {
        return artifact;
    }

    @Override
    public PublicationException getException()
    {
        return exception;
    }

    @Override
    public String getFileId()
    {
        return fileId;
    }

    @Override
    public String getFileUrl()
    {
        return fileUrl;
    }

    @Override
    public int getIndex()
    {
        return index;
    }

    @Override
    public int getProgress()
    {
        return progress;
    }

    @Override
    @JobState
    public int getState()
    {
        return state;
    }

    @Override
    public void onCancel(IUploaderTask iUploaderTask) {
        // Terminal state; the parent counts it as aborted when merging.
        state = -2;
        parent.onArtifactJobFinish(this);
    }

    @Override
    public void onFailure(IUploaderTask iUploaderTask, TaskError taskError) {
        state = -1;

        // Copies the three fields of the TaskError. The parent's getException returns the first
        // non-null exception in artifact order.
        exception = new PublicationException(
                taskError.a,
                taskError.b,
                taskError.c);
        parent.onArtifactJobFinish(this);
    }

    @Override
    public void onPause(IUploaderTask iUploaderTask) {
        state = 3;
        parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onProgress(IUploaderTask task, int progress)
    {
        // Only progress changes here; state keeps its last value, although the parent marks itself
        // running.
        this.progress = progress;
        parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onResume(IUploaderTask iUploaderTask) {
        state = 2;
        parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onStart(IUploaderTask iUploaderTask) {
        state = 2;
        parent.onArtifactJobUpdate(this);
    }

    @Override
    public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult) {
        state = 1;
        fileUrl = iTaskResult.getFileUrl();

        /*
         * not mandatory to decode the result
         */
        String bizResult = iTaskResult.getBizResult();
        // The biz result is optional. fileId stays null if the result is missing or fails to
        // parse, or if parsing returns null. Parse errors are swallowed so the success is still
        // reported.
        if (bizResult != null) {
            UploadBizResult result = null;
            try {
                result = JSON.parseObject(bizResult, UploadBizResult.class);
            } catch (Exception e) {
            }
            if (result != null) {
                fileId = result.mediaCloudFileId;
            }
        }

        parent.onArtifactJobFinish(this);
    }

    @Override
    public void onWait(IUploaderTask iUploaderTask) {
        state = 0;
        parent.onArtifactJobUpdate(this);
    }
}
