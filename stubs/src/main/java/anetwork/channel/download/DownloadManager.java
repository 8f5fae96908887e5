/* Stand-in for the network SDK's downloader (anetwork.channel.download): fetches the address it is given into a file. See README. */
package anetwork.channel.download;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files: each download fetches its address (HTTP(S) or file:) on a worker thread into a
 * file of the given name in the app's cache folder "download". Its listener hears the progress, the
 * file's path or the failure ({@link #ERROR_DOWNLOAD}) on the main thread.
 */
public final class DownloadManager {

    public static final int ERROR_DOWNLOAD = -200;
    private static final int TIMEOUT_MS = 5000;

    /** Hears how a download goes. */
    public interface DownloadListener {
        void onSuccess(int taskId, String filePath);

        void onFail(int taskId, int errorCode, String errorMsg);

        void onProgress(int taskId, long current, long total);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Starts a download of url into a file of that name; returns the task id. */
    public int enqueue(String url, String fileName, final DownloadListener listener) {
        final int id = nextId.getAndIncrement();
        new Thread(() -> {
            try {
                File file = download(id, url, fileName, listener);
                if (listener != null) {
                    mainHandler.post(() -> listener.onSuccess(id, file.getAbsolutePath()));
                }
            } catch (IOException | RuntimeException e) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onFail(id, ERROR_DOWNLOAD, String.valueOf(e.getMessage())));
                }
            }
        }, "anetwork-download").start();
        return id;
    }

    private File download(int id, String url, String fileName, DownloadListener listener) throws IOException {
        if (url == null || fileName == null) {
            throw new IOException("no address or file name");
        }
        Application app = ActivityThread.currentApplication();
        File dir = new File(app.getCacheDir(), "download");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no folder " + dir);
        }
        File file = new File(dir, fileName);
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode() + " " + url);
            }
            long total = connection.getContentLengthLong();
            long read = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    read += n;
                    final long current = read;
                    if (listener != null) {
                        mainHandler.post(() -> listener.onProgress(id, current, total));
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        return file;
    }
}
