/* Stand-in for the video SDK's material downloader (com.taobao.taopai.material.download): fetches a material package and unpacks it. See README. */
package com.taobao.taopai.material.download;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.materialfile.IMaterialFileListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a material's zip package from its address on a worker thread and unpacks it into the
 * material's cache folder; the listener hears progress, the folder or the failure on the main
 * thread. After cancel it hears nothing more.
 */
public class MaterialDownloadTask {

    private IMaterialFileListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCancelled;

    public MaterialDownloadTask(IMaterialFileListener listener) {
        mListener = listener;
    }

    public void start(String bizLine, String materialId, String resourceUrl, int clientVer) {
        start(bizLine, materialId, resourceUrl, clientVer, false);
    }

    /** With fileCheck, a package that unpacks to no file fails ("unzip_fail"). */
    public void start(String bizLine, String materialId, String resourceUrl, int clientVer, boolean fileCheck) {
        mCancelled = false;
        new Thread(() -> {
            File dir = new File(PathConfig.getMaterialFileCachePath(materialId, clientVer));
            try {
                download(resourceUrl, dir);
                String[] names = dir.list();
                if (fileCheck && (names == null || names.length == 0)) {
                    throw new IOException("unzip_fail");
                }
                post(() -> mListener.onSuccess(materialId, dir.getAbsolutePath()));
            } catch (IOException | RuntimeException e) {
                post(() -> mListener.onFail(materialId, resourceUrl, String.valueOf(e.getMessage())));
            }
        }, "material-download").start();
    }

    public void setMaterialFileListener(IMaterialFileListener listener) {
        mListener = listener;
    }

    /** The folder a material's package (of the given client version) is unpacked in. */
    public File getCacheFilePath(long materialId, int clientVer) {
        return new File(PathConfig.getMaterialFileCachePath(String.valueOf(materialId), clientVer));
    }

    public void cancel() {
        mCancelled = true;
    }

    private void post(Runnable runnable) {
        mMainHandler.post(() -> {
            if (!mCancelled && mListener != null) {
                runnable.run();
            }
        });
    }

    private void download(String resourceUrl, File dir) throws IOException {
        if (resourceUrl == null) {
            throw new IOException("no address");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(resourceUrl).openConnection();
        try {
            int length = connection.getContentLength();
            String root = dir.getCanonicalPath() + File.separator;
            dir.mkdirs();
            try (ZipInputStream zip = new ZipInputStream(new CountingStream(connection.getInputStream(), length, resourceUrl))) {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    if (mCancelled) {
                        throw new IOException("cancelled");
                    }
                    File target = new File(dir, entry.getName());
                    if (!target.getCanonicalPath().startsWith(root)) {
                        throw new IOException("entry outside the package: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        int n;
                        while ((n = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Tells the listener the share of the package read so far. */
    private final class CountingStream extends java.io.FilterInputStream {
        private final int mLength;
        private final String mUrl;
        private long mRead;
        private int mLastPercent = -1;

        CountingStream(InputStream in, int length, String url) {
            super(in);
            mLength = length;
            mUrl = url;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0 && mLength > 0) {
                mRead += n;
                int percent = (int) (mRead * 100 / mLength);
                if (percent != mLastPercent) {
                    mLastPercent = percent;
                    post(() -> mListener.onProgress(mUrl, percent));
                }
            }
            return n;
        }
    }
}
