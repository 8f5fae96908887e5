/*
 * Keeps a resource manifest (ResourceUpdateModel) fetched from a URL that a subclass supplies,
 * together with the names of the files in a local resource folder, and turns those names into full
 * paths. checkUpdate first loads the stored manifest through getCacheModel. It then downloads and
 * parses the remote manifest, and replaces and saves it only when the hash differs. Subclasses
 * supply the URL, the folder key and the storage for the raw manifest text. The path lookups find
 * nothing until getLocalFileResList or addFile has filled pathList.
 */
package com.taobao.quatavio.manager;

import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.model.ResourceUpdateModel;
import com.taobao.quatavio.tlog.H5TLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public abstract class LocalCache {

    private static final String Tag = "ResourceUpdateModelCacheImpl";

    /**
     * Static, so every subclass instance writes the same value; the manifest loaded or accepted
     * last by any instance wins.
     */
    public static final AtomicReference<String> currentHash = new AtomicReference<>();
    protected ResourceUpdateModel cacheModel;
    /**
     * Copy-on-write, so lookups iterate over a snapshot while other calls add, remove or replace
     * entries.
     */
    protected CopyOnWriteArrayList<String> pathList = new CopyOnWriteArrayList<>();


    protected LocalCache() {

    }

    /**
     * Returns the cached model on an empty response, unparseable text or an unchanged hash, and
     * that model can be null. getCacheModel runs first so that a stored hash is there to compare
     * against.
     */
    public ResourceUpdateModel checkUpdate() {

        ResourceUpdateModel cacheModel = this.getCacheModel();
        String requestUrl = this.getUrl();
        H5TLog.log("LocalCache.checkUpdate requestUrl:"+requestUrl);
        String textResult = this.getJsonFromUrl(requestUrl);
        if (TextUtils.isEmpty(textResult)) {
            LogUtil.d(Tag, "textResult 网络错误情况");

            return cacheModel;
        }

        ResourceUpdateModel remoteModel = this.getModelFromText(textResult);
        if(remoteModel!=null && remoteModel.files!=null){
            H5TLog.log("LocalCache.checkUpdate textResult:"+remoteModel.files.size());
        }else{
            H5TLog.log("LocalCache.checkUpdate textResult: null");
        }
        if (remoteModel == null) {
            LogUtil.d(Tag, "remoteModel 数据格式问题");

            return cacheModel;
        }
        // 进行对比
        if (cacheModel != null && remoteModel.hash.equals(cacheModel.hash)) {
            //如果 hash 相同 # 不处理
            LogUtil.d(Tag, "数据未更新");

            return cacheModel;
        }

        // Saves the raw response text rather than a re-serialized model, so getCacheModel later
        // parses exactly what was downloaded.
        this.cacheModel = remoteModel;
        currentHash.set(this.cacheModel.hash);
        this.saveCacheModelString(textResult);

        LogUtil.d(Tag, "数据更新");
        cacheModel = remoteModel;
        return cacheModel;
    }


    // 获取本地文件资源列表

    public List<String> getLocalFileResList() {

        // Collects bare names, not paths, of the plain files directly inside the folder;
        // subdirectories are skipped. listFiles gives null for a missing folder, which yields an
        // empty list.
        List<String> resList = new ArrayList<String>();

        File file = LocalFileHelper.getResourceDirectory(this.getFolderKey());

        File[] emfiles = file.listFiles();
        if (emfiles != null) {
            for (File fi : emfiles) {
                if (!fi.isDirectory()) {
                    resList.add(fi.getName());
                }
            }
        }

        // Replaces the whole lookup list, dropping names that addFile added earlier.
        pathList.clear();
        pathList.addAll(resList);


        LogUtil.d(Tag, "getLocalFileResList" + pathList);
        return resList;
    }

    /**
     * Deletes the folder recursively through a shell rm -r and blocks until it exits; failures are
     * only logged, and pathList and the cached model are left unchanged.
     */
    public void clearAllCache() {
        File file = LocalFileHelper.getResourceDirectory(this.getFolderKey());
        if (file != null && file.exists()) {
            // exec starts the process; this waits for it to finish and then releases it.
            String cmd = "rm -r " + file.getPath();
            Runtime runtime = Runtime.getRuntime();
            Process process = null;
            try {
                process = runtime.exec(cmd);
                process.waitFor();
            } catch (IOException e) {
                LogUtil.d(Tag, "clearAllCache fail");
            } catch (InterruptedException e) {
                // Restores the interrupt flag that waitFor consumed, so callers can still see the
                // interrupt.
                Thread.currentThread().interrupt();
                LogUtil.d(Tag, "clearAllCache fail");
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }
        LogUtil.d(Tag, "clearAllCache");
    }

    /**
     * Adds without a duplicate check.
     */
    public void addFile(String path){
        pathList.add(path);
        LogUtil.d(Tag, "addFile:" + path);
    }

    /**
     * The loop walks a snapshot, so removing from the live list is allowed inside it; each
     * matching entry removes one occurrence, so duplicates all go.
     */
    public void removeFile(String path){
        Iterator<String> iterator = pathList.iterator();
        while (iterator.hasNext()) {
            if(iterator.next().equals(path)){
                pathList.remove(path);
            }
        }
    }

    /**
     * Exact match. Returns "" when the name is absent, otherwise base + "/" + name, e.g. "a.css"
     * under "/x/res" gives "/x/res/a.css".
     */
    public String getFilePath(String file) {
        String filePath = null;
        Iterator<String> iterator = pathList.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            if (!TextUtils.isEmpty(path) && path.equals(file)) {
                filePath = path;
                break;
            }
        }
        String resPath = "";
        if (!TextUtils.isEmpty(filePath)) {
            resPath = LocalFileHelper.getResourceDirectoryPath(this.getFolderKey()) + "/" + filePath;
        }
        return resPath;
    }

    /**
     * Substring match in list order: key "app" returns whichever of "app.js" or "webapp.css" comes
     * first.
     */
    public String getFilePathByKey(String key) {
        String filePath = null;
        Iterator<String> iterator = pathList.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            if (path.contains(key)) {
                filePath = path;
                break;
            }
        }
        String resPath = "";
        if (!TextUtils.isEmpty(filePath)) {
            resPath = LocalFileHelper.getResourceDirectoryPath(this.getFolderKey()) + "/" + filePath;
        }
        return resPath;
    }

    public String getJSFilePathByKey(String key) {
        String filePath = null;
        Iterator<String> iterator = pathList.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            if (path.contains(key) && path.endsWith(".js")) {
                filePath = path;
                break;
            }
        }
        String resPath = "";
        if (!TextUtils.isEmpty(filePath)) {
            resPath = LocalFileHelper.getResourceDirectoryPath(this.getFolderKey()) + "/" + filePath;
        }
        return resPath;
    }

    /**
     * Parses the stored string once and keeps the result; while nothing is cached, each call reads
     * storage again.
     */
    public ResourceUpdateModel getCacheModel() {
        if (this.cacheModel == null) {
            String cacheModelString = this.getCacheModelString();
            if (!TextUtils.isEmpty(cacheModelString)) {
                ResourceUpdateModel model = this.getModelFromText(cacheModelString);
                this.cacheModel = model;
            } else {
                this.cacheModel = null;
            }
            if (this.cacheModel != null) {
                currentHash.set(cacheModel.hash);
            }
        }
        return this.cacheModel;
    }

    /**
     * Gives "unknown" until some manifest has been loaded or accepted.
     */
    public static String getHash(){
        String value = currentHash.get();

        if(TextUtils.isEmpty(value)){
            return "unknown";
        }else{
            return value;
        }
    }

    protected abstract String getCacheModelString();

    protected abstract void saveCacheModelString(String cacheModelString);

    protected abstract String getFolderKey();

    protected abstract String getUrl();

    /**
     * Swallows parse errors and rejects models with an empty hash, so any model it returns has a
     * non-empty hash, which checkUpdate relies on.
     */
    private ResourceUpdateModel getModelFromText(String textResult) {
        try {
            ResourceUpdateModel model = JSON.parseObject(textResult, ResourceUpdateModel.class);

            if (model != null && !TextUtils.isEmpty(model.hash)) {
                return model;
            }

        } catch (Exception ex) {

        }

        return null;
    }

    /**
     * Synchronous, so it blocks the calling thread. Only a status of zero or below gives ""; any
     * positive status returns the body, decoded with the platform default charset.
     */
    private String getJsonFromUrl(String requestUrl) {

        DegradableNetwork dNetwork = new DegradableNetwork(CommonApplication.application);
        RequestImpl request = new RequestImpl(requestUrl);
        Response response = dNetwork.syncSend(request, null);
        String textResult = "";
        if(response.getStatusCode() <= 0){
            textResult = "";
        }else{
            textResult = new String(response.getBytedata());
        }

        if(!TextUtils.isEmpty(textResult)){
            LogUtil.d(Tag, "getJsonFromUrl:\n" + textResult);
        }

        return textResult;
    }
}
