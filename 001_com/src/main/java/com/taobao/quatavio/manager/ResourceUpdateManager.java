/*
 * Syncs locally cached resource files with a remote file list. Each update pass runs as a Runnable
 * on a single-thread executor. ExcuteTask gets the remote model from the model cache and compares
 * it with the local file list. It deletes stale files inline through FileDeleteTask, then hands
 * new or changed files to downloadFile. Each finished download queues a content check on the same
 * executor, so checks run after the pass that started them ends, and results are only logged
 * through error().
 */
package com.taobao.quatavio.manager;

import android.text.TextUtils;

import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.inner.ILoaderListener;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.download.DownloadManager;
import com.taobao.quatavio.model.Resource;
import com.taobao.quatavio.model.ResourceUpdateModel;
import com.taobao.quatavio.tlog.H5TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class ResourceUpdateManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ResourceUpdateManager manager;
    private static final String Tag = "ResourceUpdateManager";
    private static final int ERROR_CODE_REQUEST_ERROR = 1001;    //请求接口出错
    private static final int ERROR_CODE_PARSE_JSON_ERROR = 1002; //json解析出错
    private static final int ERROR_CODE_DATA_ERROR = 1003;  //网络或解析json数据出错
    private static final int ERROR_CODE_NO_UPDATE = 1004;   //没有更新
    private static final int ERROR_CODE_EXCUTE_ERROR = 1005;   //更新执行失败
    /**
     * Replaced with a fresh single-thread executor whenever excuteResourceUpdate finds it null,
     * shut down or terminated.
     */
    private ExecutorService threadPool;
    /**
     * Supplies the remote model, the local file list and the folder key, and successful deletions
     * report back to it.
     */
    private LocalCache modelCache;
    /**
     * Set after the first pass that reaches the diff, so RenderHtml.reInit runs at most once per
     * manager.
     */
    private boolean hasInitJSEngine;

    private ResourceUpdateManager() {
        hasInitJSEngine = false;
        // A single thread means each update pass runs one at a time in submission order.
        threadPool = Executors.newSingleThreadExecutor();
        modelCache = ResourceUpdateModelCacheImpl.getInstance();
    }

    public static ResourceUpdateManager getInstance() {
        if (manager == null) {
            manager = new ResourceUpdateManager();
        }
        return manager;
    }

    /**
     * Queues one update pass and returns at once; no file is touched until the executor thread
     * runs the task.
     */
    public void excuteResourceUpdate() {
        if (threadPool == null || threadPool.isShutdown() || threadPool.isTerminated()) {
            threadPool = Executors.newSingleThreadExecutor();
        }
        threadPool.execute(new ExcuteTask());
    }

    /**
     * Only logs the code; -1 is logged when a pass had removals or downloads to do.
     */
    private void error(int code) {
        LogUtil.d(Tag, "ResourceUpdate excute result : " + code);
    }

    /**
     * Starts an asynchronous download of resource.url into resource.filePath, splitting that path
     * into a file name and a parent folder for the request. When the downloader's request queue is
     * null, the resource is skipped without a log entry.
     */
    private void downloadFile(final Resource resource) {
        if (DLFactory.getInstance().getRequestQueue() != null) {
            File downFile = new File(resource.filePath);
            DownloadManager.startDownload(new Request.Build()
                    .setUrl(resource.url).setName(downFile.getName())
                    .setCachePath(downFile.getParent()).setListener(new ILoaderListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(long current, long total) {
                        }

                        @Override
                        public void onCompleted(boolean success, long writeSize) {
                            // A failed completion is logged and stops here, so no content check
                            // runs for that file.
                            if (!success) {
                                H5TLog.log(Tag+".DownloadListener1, 下载最新的文件"+resource.url+"失败");
                                return;
                            }
                            H5TLog.log(Tag+".DownloadListener1, 下载最新的文件"+resource.url+"成功，并写入缓存");
                            // The content check goes onto the same single-thread pool.
                            CheckFileContentVaild.excute(threadPool, resource.filePath);
                        }

                        @Override
                        public void onPaused(boolean paused) {
                        }

                        @Override
                        public void onCanceled() {
                        }

                        @Override
                        public void onError(int code, String msg) {
                            H5TLog.log(Tag+".DownloadListener1, 下载最新的文件"+resource.url+"失败 : code "+code+" msg"+msg);
                        }
                    }).build());
        }
    }

    class FileDeleteTask implements Callable<Boolean> {
        private Resource resource;

        public FileDeleteTask(Resource resource) {
            this.resource = resource;
        }

        @Override
        public Boolean call() throws Exception {
            // Only a successful delete removes the file's name from the model cache, so a failed
            // delete leaves the cache entry in place.
            File file = new File(resource.filePath);
            boolean deleteSuccess = file.delete();
            if (deleteSuccess) {
                modelCache.removeFile(file.getName());
                LogUtil.d(Tag, "deleteSuccess :" + resource);
            } else {
                LogUtil.d(Tag, "deleteFail :" + resource);
            }
            return deleteSuccess;
        }
    }

    class ExcuteTask implements Runnable {

        @Override
        public void run() {
            // A null model or one with an empty hash counts as a data error, and a model with no
            // files counts as no update.
            ResourceUpdateModel resourceUpdateModel = modelCache.checkUpdate();
            if (resourceUpdateModel != null && !TextUtils.isEmpty(resourceUpdateModel.hash)) {
                if (resourceUpdateModel.files != null && resourceUpdateModel.files.size() != 0) {
                    H5TLog.log(Tag + ".ExcuteTask ResourceUpdateModel:" + resourceUpdateModel);
                    List<String> listLocal = modelCache.getLocalFileResList();
                    List<String> listRemote = resourceUpdateModel.files;
                    // Both sides become Resource sets under the same folder key, so equals and
                    // hashCode compare them alike.
                    Set<Resource> setLocal = Resource.getResourceSet(listLocal, modelCache.getFolderKey());
                    Set<Resource> setRemote = Resource.getResourceSet(listRemote, modelCache.getFolderKey());
                    // Local entries that getNotVaildResourceSet returns are queued for removal
                    // whatever the remote side holds.
                    List<Resource> listNotVaild = Resource.getNotVaildResourceSet(listLocal, modelCache.getFolderKey());
                    // setCommon is the intersection of local and remote; because it starts from
                    // setLocal, the kept elements are the local instances with their local md5
                    // values.
                    Set<Resource> setCommon = new HashSet<>();
                    setCommon.addAll(setLocal);
                    setCommon.retainAll(setRemote);
                    List<Resource> listRemoteDownLoad = new ArrayList<>(); //远程有本地无,需要下载
                    List<Resource> listLocalRemove = new ArrayList<>();    //本地有远程无，需要删除
                    //找出相同文件名不同md5的
                    for (Resource localRes : setCommon) {
                        for (Resource remoteRes : setRemote) {
                            if (localRes.equals(remoteRes) && !localRes.md5.equals(remoteRes.md5)) {
                                listRemoteDownLoad.add(remoteRes);
                                listLocalRemove.add(localRes);
                                break;
                            }
                        }
                    }
                    // removeAll relies on equals, so remote entries matching a common one are
                    // dropped even when their md5 differs; the loop above has already queued
                    // those.
                    setRemote.removeAll(setCommon); //去除相同的，剩余都是需要与远程同步的
                    listRemoteDownLoad.addAll(setRemote);
                    setLocal.removeAll(setCommon);
                    listLocalRemove.addAll(setLocal); //去除相同的剩余的都是需要被删除的
                    listLocalRemove.addAll(listNotVaild);
                    LogUtil.d(Tag, "localRemoveList: " + listLocalRemove);
                    LogUtil.d(Tag, "remoteDownLoadList: " + listRemoteDownLoad);
                    H5TLog.log(Tag+".ExcuteTask localRemoveList:"+listLocalRemove);
                    H5TLog.log(Tag+".ExcuteTask remoteDownLoadList:"+listRemoteDownLoad);
                    // This sits before the no-update check, so the re-init also happens on a first
                    // pass that finds nothing to change.
                    if(!hasInitJSEngine){
                        RenderHtml.getInstance().reInit(CommonApplication.application,false);
                        hasInitJSEngine= true;
                    }
                    if (listRemoteDownLoad.size() == 0 && listLocalRemove.size() == 0) {
                        error(ERROR_CODE_NO_UPDATE);
                    } else {
                        // Deletes run here, in this pass, before the downloads below start.
                        for (Resource file : listLocalRemove) {
                            // FutureTask.run executes the delete right away on this executor
                            // thread, so each delete finishes before the next starts; the pool
                            // check only decides whether to delete at all.
                            if (threadPool != null && !threadPool.isShutdown() && !threadPool.isTerminated()) {
                                new FutureTask<Boolean>(new FileDeleteTask(file)).run();
                            }
                        }
                        for (Resource file : listRemoteDownLoad) {
                            // Null entries are skipped, and each download runs asynchronously, so
                            // this loop ends before any file arrives.
                            if (file != null) {
                                downloadFile(file);
                            }
                        }
                        error(-1);
                    }
                } else {
                    error(ERROR_CODE_NO_UPDATE);
                }
            } else {
                error(ERROR_CODE_DATA_ERROR);
            }
        }
    }

}
