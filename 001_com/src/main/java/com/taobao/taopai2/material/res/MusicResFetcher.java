/*
 * Resolves a music id and vendor type into local files. The detail request's result is mapped on
 * an I/O thread to blocking HTTP downloads, and the single result becomes a one-item Observable.
 * Files are cached under the app cache's music_res folder by id and vendor, so later calls reuse
 * them without network access.
 */
package com.taobao.taopai2.material.res;

import android.app.ActivityThread;
import android.text.TextUtils;

import com.taobao.taopai2.material.MaterialDataServer;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes a music ready: asks the server for the music (MaterialDataServer.getMusicDetail), downloads
 * its file, and its waveform picture when it has one, into the app's cache (a file already there
 * serves again), and emits the music resource once.
 */
public class MusicResFetcher {

    private final String mMusicId;
    private final int mVendorType;
    private final MaterialDataServer mServer;

    public MusicResFetcher(String musicId, int vendorType, MaterialDataServer server) {
        mMusicId = musicId;
        mVendorType = vendorType;
        mServer = server;
    }

    /**
     * observeOn moves the map off the thread the detail arrives on, since download blocks on HTTP;
     * an IOException thrown there reaches subscribers as onError.
     */
    public Observable<MusicResource> toObservable() {
        return mServer.getMusicDetail(mMusicId, mVendorType)
                .observeOn(Schedulers.io())
                .map(this::download)
                .toObservable();
    }

    private MusicResource download(MusicItemBean bean) throws IOException {
        File dir = new File(ActivityThread.currentApplication().getCacheDir(), "music_res");
        MusicResource resource = new MusicResource();
        resource.music = bean;
        // downloadUrl comes first and listenUrl is the fallback; with neither, the music fails
        // instead of giving a resource without a path.
        String url = TextUtils.isEmpty(bean.downloadUrl) ? bean.listenUrl : bean.downloadUrl;
        if (TextUtils.isEmpty(url)) {
            throw new IOException("music " + mMusicId + " has no address");
        }
        // For musicId "42" and vendorType 1 the file is music_res/42_1 and its waveform
        // music_res/42_1_wave, so the same id under two vendors never shares a file.
        resource.musicPath = fetch(url, new File(dir, mMusicId + "_" + mVendorType)).getAbsolutePath();
        resource.waveformUrl = bean.waveformUrl;
        if (!TextUtils.isEmpty(bean.waveformUrl)) {
            resource.musicWavePath = fetch(bean.waveformUrl, new File(dir, mMusicId + "_" + mVendorType + "_wave")).getAbsolutePath();
        }
        return resource;
    }

    private static File fetch(String url, File target) throws IOException {
        // Any non-empty file counts as complete. This holds because downloads are written to a
        // .part file first and renamed into place only after the whole body was read.
        if (target.isFile() && target.length() > 0) {
            return target;
        }
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        // If the stream fails partway, the .part file stays and the target is never created, so
        // the next call downloads again.
        if (!part.renameTo(target)) {
            throw new IOException("cannot keep " + target);
        }
        return target;
    }
}
