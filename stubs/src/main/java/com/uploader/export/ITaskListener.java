/* Stand-in for the file upload SDK (com.uploader.*): the upload server's part is done here: a file is kept in the folder that the system property upload.folder names; with none, every upload fails. See UploaderCreator. */
package com.uploader.export;

/** Hears how an upload goes. */
public interface ITaskListener {
    void onSuccess(IUploaderTask task, ITaskResult result);

    void onFailure(IUploaderTask task, TaskError error);

    void onCancel(IUploaderTask task);

    void onPause(IUploaderTask task);

    void onResume(IUploaderTask task);

    void onProgress(IUploaderTask task, int progress);

    void onStart(IUploaderTask task);

    void onWait(IUploaderTask task);
}
