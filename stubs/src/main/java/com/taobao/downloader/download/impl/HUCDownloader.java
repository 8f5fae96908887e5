/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.download.impl;

import android.net.Uri;

import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.manager.task.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a task's file into the task's folder: an http(s) URL over the network (a failed
 * connection or a status other than 2xx fails with {@link #ERROR_NO_NETWORK}), a file: URL or an
 * absolute path by copying; any other URL fails with {@link #ERROR_NO_NETWORK}.
 */
public class HUCDownloader implements IDownloader {
    public static final int ERROR_NO_NETWORK = -2;
    public static final int ERROR_IO = -5;
    public static final int ERROR_NO_URL = -12;
    /** The result of a paused or canceled download; the task manager does not report it. */
    public static final int ERROR_CANCELED = -17;

    private static final int TIMEOUT_MS = 15000;

    private volatile boolean paused;
    private volatile boolean canceled;

    /** Hears the bytes copied so far. */
    public interface Progress {
        void onProgress(long copied, long total);
    }

    @Override
    public void download(Task task, IListener listener) {
        String url = task.item == null ? null : task.item.url;
        String name = task.item == null ? null : task.item.name;
        File target = new File(task.storeDir == null ? "." : task.storeDir, fileName(url, name));
        try {
            long size = fetch(url, target, (copied, total) -> listener.onProgress(copied), () -> paused || canceled);
            task.success = true;
            task.errorCode = 0;
            task.errorMsg = null;
            task.storeFilePath = target.getAbsolutePath();
            task.downloadSize = size;
        } catch (FetchException e) {
            task.success = false;
            task.errorCode = canceled || paused ? ERROR_CANCELED : e.code;
            task.errorMsg = e.getMessage();
        }
        listener.onResult(task);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    /** The name a URL's file is stored under: {@code name} if given, else the URL's last segment. */
    public static String fileName(String url, String name) {
        if (name != null && name.length() > 0) {
            return name;
        }
        if (url == null) {
            return "download";
        }
        String path = Uri.parse(url).getPath();
        String last = path == null ? null : new File(path).getName();
        return last == null || last.isEmpty() ? String.valueOf(Math.abs(url.hashCode())) : last;
    }

    /** Why a fetch failed, with its error code. */
    public static class FetchException extends Exception {
        public final int code;

        public FetchException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Tells a running copy to stop. */
    public interface Stop {
        boolean stop();
    }

    /**
     * Fetches the http(s) address or copies the local file that {@code url} names to {@code target};
     * answers the bytes written.
     */
    public static long fetch(String url, File target, Progress progress, Stop stop) throws FetchException {
        if (url == null || url.length() == 0) {
            throw new FetchException(ERROR_NO_URL, "no url");
        }
        HttpURLConnection connection = null;
        File source = localFile(url);
        long total;
        InputStream input;
        try {
            if (source != null) {
                if (!source.isFile()) {
                    throw new FetchException(ERROR_IO, "no such file: " + source);
                }
                total = source.length();
                input = new FileInputStream(source);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new FetchException(ERROR_NO_NETWORK, "http " + code + ": " + url);
                }
                total = connection.getContentLengthLong();
                input = connection.getInputStream();
            } else {
                throw new FetchException(ERROR_NO_NETWORK, "can't download " + url);
            }
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            throw new FetchException(ERROR_NO_NETWORK, e.toString());
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long copied = 0;
        File temp = new File(target.getPath() + ".download");
        try (InputStream in = input; OutputStream out = new FileOutputStream(temp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (stop != null && stop.stop()) {
                    throw new FetchException(ERROR_CANCELED, "stopped");
                }
                out.write(buf, 0, n);
                copied += n;
                if (progress != null) {
                    progress.onProgress(copied, total);
                }
            }
        } catch (IOException e) {
            temp.delete();
            throw new FetchException(ERROR_IO, e.toString());
        } catch (FetchException e) {
            temp.delete();
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new FetchException(ERROR_IO, "can't write " + target);
        }
        return copied;
    }

    private static File localFile(String url) {
        if (url.startsWith("/")) {
            return new File(url);
        }
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }
}
