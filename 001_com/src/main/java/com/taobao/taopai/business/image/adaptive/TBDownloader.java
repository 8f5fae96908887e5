/*
 * Adapts the platform download service to the local Downloader interface and stores files in a
 * sticker subdirectory of the app cache. download builds a one-item request whose file name comes
 * from getCacheFile, so a finished download lands at the same File that getCacheFile reports for
 * that URL. Callers can therefore check that file before downloading again. Only the error and
 * finish callbacks reach the caller.
 */
package com.taobao.taopai.business.image.adaptive;

import android.content.Context;

import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taopai.business.image.adaptive.download.DownloadListener;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.download.Options;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.image.util.StorageUtils;

import java.io.File;

public class TBDownloader implements Downloader {

    public static final String CACHE_DIRECTORY = "PISSARRO_STICKER";

    /**
     * Resolves the cache subdirectory and tries to create it, with any missing parents, when it is
     * absent. Both download and getCacheFile call this, so each call makes that attempt first.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        File stickerDir = new File(cacheDir, TBDownloader.CACHE_DIRECTORY);
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
        }
        return stickerDir;
    }

    @Override
    public void download(Options options, final DownloadListener listener) {
        DownloadRequest request = new DownloadRequest();
        File targetDir = getCacheDirectory(options.getContext());
        request.downloadParam.fileStorePath = targetDir.getAbsolutePath();
        request.downloadParam.bizId = "pissarro";
        Item item = new Item();
        item.url = options.getUrl();
        File targetFile = getCacheFile(options);
        item.name = targetFile.getName();
        request.downloadList.add(item);
        com.taobao.downloader.Downloader.getInstance().download(request, new com.taobao.downloader.request.DownloadListener() {
            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                listener.onDownloadError(url, errorMsg);
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                listener.onDownloadFinish(url, filePath);
            }

            // Progress, state change, overall finish and network limit events are not passed on.
            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadStateChange(String url, boolean success) {

            }

            @Override
            public void onFinish(boolean allFinished) {

            }

            @Override
            public void onNetworkLimit(int level, Param param, NetworkLimitCallback callback) {

            }
        });
    }

    @Override
    public File getCacheFile(Options options) {
        File dir = getCacheDirectory(options.getContext());
        return new File(dir, MD5Utils.encrypt(options.getUrl()));
    }
}
