/*
 * Downloads the file for one media item through the shared Downloader singleton and reports back
 * to the listener with the item attached. If a file with the derived cache name already exists, it
 * reports success right away and skips the download. start sets mCompositorMediaItem, so it must
 * run before cancel or any Downloader callback.
 */
package com.taobao.taopai.business.cloudcompositor.download;

import android.content.Context;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taopai.business.cloudcompositor.CloudComposeHelper;
import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;

import java.io.File;

class CloudComposeDownloadTask implements DownloadListener {

    private static final String TAG = "CloudCompositorDownloader";

    private ICloudComposeDownloadListener mListener;

    private CloudComposeMediaItem mCompositorMediaItem;

    public CloudComposeDownloadTask(ICloudComposeDownloadListener listener) {
        mListener = listener;
    }

    public void cancel() {
        // Cancels using the download id that start stored on the item. In the cached-file branch,
        // this task stores no id.
        Downloader.getInstance().cancel(mCompositorMediaItem.getDownloadId());
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
        // The listener takes the error code as a string, so the int is converted here.
        mListener.onDownloadFail(mCompositorMediaItem, String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
        mListener.onDownloadSuccess(mCompositorMediaItem, filePath);
    }

    @Override
    public void onDownloadProgress(int progress) {
        mListener.onDownloadProgress(mCompositorMediaItem, progress);
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
    }

    @Override
    public void onFinish(boolean allSuccess) {
    }

    @Override
    public void onNetworkLimit(int netType, Param param, NetworkLimitCallback networkLimitCallback) {

    }

    public void start(Context context, CloudComposeMediaItem compositorMediaItem, String srcPath, String url) {
        mCompositorMediaItem = compositorMediaItem;
        // The cache name is the item's hashCode plus a suffix taken from srcPath, not from url.
        // The same item object therefore maps to the same name on later calls, so they hit the
        // cached file.
        String fileName = mCompositorMediaItem.hashCode() + CloudComposeHelper.getFileSuffixFromUrl(srcPath);
        String filePath = CloudComposeHelper.getFileCachePath(context);
        String realFilePath = filePath + fileName;
        //判断如果存在文件则不下载
        File file = new File(realFilePath);
        // When the file is cached, success is reported synchronously, inside start, before start
        // returns.
        if (file.exists()) {
            mListener.onDownloadSuccess(mCompositorMediaItem, realFilePath);
        } else {
            DownloadRequest request = new DownloadRequest();
            request.downloadParam.bizId = mCompositorMediaItem.getBizLine();
            Item item = new Item();
            item.name = fileName;
            item.url = url;
            // The store directory and item name are the same two parts that make up realFilePath,
            // which the existence check above relies on.
            request.downloadParam.fileStorePath = filePath;
            request.downloadList.add(item);
            // The returned id is saved on the item so that cancel can target this request.
            int downloadId = Downloader.getInstance().download(request, this);
            mCompositorMediaItem.setDownloadId(downloadId);
        }
    }
}
