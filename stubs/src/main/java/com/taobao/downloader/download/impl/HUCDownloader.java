/* Stand-in for the downloader SDK (com.taobao.downloader.*): no network fetch; a file: URL or a local path is copied, any other URL fails. */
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

/**
 * Fetches a task's file. Only local files are served: a file: URL or an absolute path is copied
 * into the task's folder; any other URL fails with {@link #ERROR_NO_NETWORK}.
 */
public class HUCDownloader implements IDownloader {
    public static final int ERROR_NO_NETWORK = -2;
    public static final int ERROR_IO = -5;
    public static final int ERROR_NO_URL = -12;
    /** The result of a paused or canceled download; the task manager does not report it. */
    public static final int ERROR_CANCELED = -17;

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
     * Copies the local file that {@code url} names to {@code target}; answers the bytes copied.
     * A URL that names no local file fails: nothing is fetched from the network.
     */
    public static long fetch(String url, File target, Progress progress, Stop stop) throws FetchException {
        if (url == null || url.length() == 0) {
            throw new FetchException(ERROR_NO_URL, "no url");
        }
        File source = localFile(url);
        if (source == null) {
            throw new FetchException(ERROR_NO_NETWORK, "network download not available: " + url);
        }
        if (!source.isFile()) {
            throw new FetchException(ERROR_IO, "no such file: " + source);
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long total = source.length();
        long copied = 0;
        File temp = new File(target.getPath() + ".download");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(temp)) {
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
