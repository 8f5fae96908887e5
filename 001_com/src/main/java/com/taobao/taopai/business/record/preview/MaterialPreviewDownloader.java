/*
 * Fetches a preview material into the local material cache and reports its directory to an
 * IDownloadCallback, reusing the cached copy when one is already there. A progress dialog is shown
 * only while a real download runs, and it is hidden on success or failure. The material type
 * passed to apply is kept in a field and echoed back in both callbacks.
 */
package com.taobao.taopai.business.record.preview;

import android.content.Context;

import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.download.MaterialDownloadTask;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;

import java.io.File;

/**
 * 预览素材的下载器，当前只下载，不应用素材
 */
class MaterialPreviewDownloader implements IMaterialFileListener {

    public interface IDownloadCallback{
        void onSuccess(int materialType, String materialId, String materialFile);
        void onFail(int materialType, String materialId);
    }

    private IDownloadCallback mCallback;
    private MaterialDownloadTask mDownloadTask;
    /**
     * Holds the type from the latest apply call, and the callbacks report this value.
     */
    private int mMaterialType;
    private String mBizLine;
    private ProgressDialog mProgressDialog;


    /**
     * MaterialCenter is initialised with the business line before any download task is created.
     */
    public MaterialPreviewDownloader(Context context, String bizLine, IDownloadCallback downloadCallback) {
        this.mBizLine = bizLine;
        this.mCallback = downloadCallback;
        MaterialCenter.init(context, mBizLine);
        mProgressDialog = new ProgressDialog(context);
    }

    private void showLoading() {
        mProgressDialog.setMessage("加载中...");
        mProgressDialog.show();
    }

    public void apply(int MaterialType, String materialId, String resourceUrl) {
        mMaterialType = MaterialType;
        mDownloadTask = new MaterialDownloadTask(this);
        String materialPath = PathConfig.getMaterialFileCachePath(materialId, 1);
        File file = new File(materialPath);
        // A cache directory counts as present only if it exists and lists at least one entry. In
        // that case the callback fires synchronously with its absolute path and no dialog appears.
        if (file.exists() && file.listFiles() != null && file.listFiles().length > 0) {
            mCallback.onSuccess(mMaterialType, materialId, file.getAbsolutePath());
        } else {
            mDownloadTask.start(mBizLine, materialId, resourceUrl, 1);
            showLoading();
        }
    }

    public void cancel() {
        // Does nothing if apply has not yet created a task.
        if(mDownloadTask != null){
            mDownloadTask.cancel();
        }
    }

    @Override
    public void onFail(String MaterialId, String resourceUrl, String errMsg) {
        mProgressDialog.hide();
        mCallback.onFail(mMaterialType, MaterialId);
    }

    @Override
    public void onProgress(String resourceUrl, int process) {
        // For example, progress 42 shows 加载中..42%.
        mProgressDialog.setMessage("加载中.." + process + "%");
    }

    @Override
    public void onSuccess(String MaterialId, String materialFile) {
        mProgressDialog.hide();
        mCallback.onSuccess(mMaterialType, MaterialId, materialFile);
    }
}
