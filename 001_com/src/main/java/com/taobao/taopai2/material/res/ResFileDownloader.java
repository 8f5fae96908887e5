/*
 * Delivers a material file to the listener, either from a local cache file or by starting a
 * network download. downloadMaterialFile moves the work onto the AsyncTask thread pool. There,
 * when the params ask for the cache, the download task's cache file is checked for age against
 * cacheTime. A fresh file is reported on the UI thread and no request is made. Otherwise, or when
 * the cache is off, downloadByNet starts the shared download task with the current file-check
 * flag, which setFileValidCheck changes.
 */
package com.taobao.taopai2.material.res;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.taobao.taopai.material.download.MaterialDownloadTask;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;
import com.taobao.taopai.material.stat.MaterialUtHelper;
import com.taobao.taopai.thread.UIPoster;

import java.io.File;

/**
 * 文件资源下载
 */
public class ResFileDownloader {

    private MaterialFileParams mFileParams;
    private IMaterialFileListener mListener;
    private MaterialDownloadTask mDownloadTask;
    private boolean mNeedFileCheck = true;

    public ResFileDownloader(MaterialFileParams fileParams, IMaterialFileListener listener) {
        mFileParams = fileParams;
        mListener = listener;
    }

    /**
     * Creates the task lazily with this listener, then starts it with the numeric id passed as a
     * string.
     */
    private void downloadByNet(){
        if (mDownloadTask == null) {
            mDownloadTask = new MaterialDownloadTask(mListener);
        }
        mDownloadTask.start(mFileParams.bizLine, String.valueOf(mFileParams.id),
                mFileParams.url, mFileParams.clientVer, mNeedFileCheck);
    }

    /**
     * Returns true for a null file, an empty path or a missing file, so each of these leads to a
     * download. Otherwise the file is stale when its age in ms exceeds getCacheTime. For example,
     * cacheTime 60 gives 60000 ms, and a file written 90 s ago is re-downloaded.
     */
    private boolean isCacheInvalid(File file) {
        if (file != null) {
            String filePath = file.getAbsolutePath();
            if (!TextUtils.isEmpty(filePath)) {
                File cacheFile = new File(filePath);
                if (cacheFile.exists()) {
                    // 缓存文件 lastModified 时间，晚于（现在时间减去缓存实效时间），则是有效缓存
                    return (System.currentTimeMillis() - cacheFile.lastModified()) > getCacheTime();
                }
            }
        }
        return true;
    }

    public void downloadMaterialFile() {
        // The task must exist before the background job runs, because the job asks it for the
        // cache path.
        if (mDownloadTask == null) {
            mDownloadTask = new MaterialDownloadTask(mListener);
        }
        // 异步缓存
        AsyncTask.THREAD_POOL_EXECUTOR.execute(()->{
          if (mFileParams.useCache) {
            File cacheFile = mDownloadTask.getCacheFilePath(mFileParams.id, mFileParams.clientVer);
            // 缓存无效，重新下载
            if (isCacheInvalid(cacheFile)) {
                downloadByNet();
            } else {
                // 直接使用缓存
                UIPoster.post(()-> mListener.onSuccess(String.valueOf(mFileParams.id), cacheFile.getAbsolutePath()));
                MaterialUtHelper.statSuccessFromCache(mFileParams.bizLine, "file");
            }
        } else {
              downloadByNet();
          }
        });
    }

    /**
     * 毫秒
     */
    protected long getCacheTime() {
        // cacheTime is in seconds; the long literal makes the product a long.
        return mFileParams.cacheTime * 1000L;
    }

    public void setFileValidCheck(boolean NeedFileCheck) {
        mNeedFileCheck = NeedFileCheck;
    }

    /**
     * The replacement task is given this downloader's listener, so results still reach the caller.
     */
    public void setMaterialDownloadTask(MaterialDownloadTask downloadTask) {
        mDownloadTask = downloadTask;
        mDownloadTask.setMaterialFileListener(mListener);
    }
}
