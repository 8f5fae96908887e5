/*
 * Delivers a bitmap from a cache file, downloading the file first when it is missing. load checks
 * the cache path and either decodes the file or starts a download. The download listener callbacks
 * then decode the new file or report an error. Every callback result is posted to the main looper.
 */
package com.taobao.android.alimedia.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.android.alimedia.util.DirectorySupport;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;

public class BeautyResLoader extends DefaultDownloadListener {
    private static final String DOWNLOAD_URL = "https://assets.example/material/onion/ali_white.png";
    private static final String TARGET_PATH = "taopai/texture";
    private static final String FILE_NAME = "ali_white.png";
    /**
     * Overwritten by each load, so overlapping loads on one instance report only to the latest
     * callback.
     */
    private ILoadCallback mCallback;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    public void load(Context context, ILoadCallback callback) {
        mCallback = callback;

        // The same directory serves as the lookup location and as the download store path, so a
        // finished download is found by the next load.
        File storePath = DirectorySupport.findCachePath(context, TARGET_PATH);
        File file = new File(storePath, FILE_NAME);
        if (file.exists()) {
            loadResFile(file.getAbsolutePath());
        } else {
            download(storePath.getAbsolutePath());
        }
    }

    private void download(String fileStorePath) {
        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = "taopai";
        Item item = new Item();
        item.url = DOWNLOAD_URL;
        request.downloadParam.fileStorePath = fileStorePath;
        request.downloadList.add(item);
        // This instance is the listener, so the download ends in onDownloadFinish or
        // onDownloadError.
        Downloader.getInstance().download(request, this);
    }

    private void loadResFile(String filePath) {
        // An empty or null path returns here without calling the callback, so the caller receives
        // neither success nor failure.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Decoding runs on a pool thread. If the file cannot be decoded, onLoadFail is called.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    if (bitmap != null) {
                        // Posting to the main looper lets the callback touch UI objects.
                        mUIHandler.post(() -> {
                            mCallback.onLoadSuccess(bitmap);
                        });
                    } else {
                        mUIHandler.post(() -> mCallback.onLoadFail("decode failed"));
                    }
                } catch (Exception e) {
                    mUIHandler.post(() -> mCallback.onLoadFail("decode failed: " + e.getMessage()));
                }
            }
        });
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        mUIHandler.post(() -> {
            // The message joins code and text with a pipe; error code 5 with text "timeout" gives
            // "5|timeout".
            mCallback.onLoadFail(errorCode + "|" + msg);
        });
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
        // The file path reported by the downloader is decoded directly, going through the same
        // empty-path check.
        loadResFile(filePath);
    }

    public interface ILoadCallback {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFail(String msg);
    }
}
