package com.taobao.taopai.business.music;

import android.app.ActivityThread;
import android.content.Context;

import com.taobao.taopai.business.music.helper.FileFetcher;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * Downloads a music's audio (its url) into the music file cache, or takes it from there, and
 * tells the callback on the main thread: on success the music's filePath is the local file.
 * After {@link #onDestroy()} nothing more is told.
 */
public class MusicDownloadHelper {

    private static final String FILE_EXT = ".mp3";

    private IMusicDownloadCallback mCallback;

    public MusicDownloadHelper(IMusicDownloadCallback callback) {
        mCallback = callback;
    }

    public void download(final MusicInfo musicInfo) {
        if (musicInfo == null) {
            return;
        }
        if (musicInfo.url == null) {
            if (mCallback != null) {
                mCallback.onDownloadFail(musicInfo);
            }
            return;
        }
        Context context = ActivityThread.currentApplication();
        FileFetcher.getMusicInstance(context).fetchFileByUrl(musicInfo.url, new FileFetcher.FetchListener() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onFetchProgress(int percent) {
            }

            @Override
            public void onFetchSuccess(FileFetcher.FetchEvent event) {
                if (mCallback == null) {
                    return;
                }
                if (event.file == null) {
                    mCallback.onDownloadFail(musicInfo);
                    return;
                }
                musicInfo.filePath = event.file.getAbsolutePath();
                mCallback.onDownloadSuccess(musicInfo);
            }

            @Override
            public void onFetchFailure(FileFetcher.FetchEvent fetchEvent) {
                if (mCallback != null) {
                    mCallback.onDownloadFail(musicInfo);
                }
            }
        }, true, FILE_EXT);
    }

    public void onDestroy() {
        mCallback = null;
    }

    /** The end of a music's download. */
    public interface IMusicDownloadCallback {

        void onDownloadSuccess(MusicInfo musicInfo);

        void onDownloadFail(MusicInfo musicInfo);
    }
}
