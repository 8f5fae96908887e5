/* Stand-in for the downloader SDK (com.taobao.downloader.*): an http(s) URL is fetched with the platform's connection, a file: URL or a local path is copied; any other URL fails. */
package com.taobao.downloader.manager.task;

/**
 * What the task manager tells the download manager to do with a task. Two of them are equal when
 * they name an equal task, so a stop or cancel finds the download that a start began.
 */
public class DownloadTask {
    public Task task;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadTask)) {
            return false;
        }
        Task other = ((DownloadTask) o).task;
        return task == null ? other == null : task.equals(other);
    }

    @Override
    public int hashCode() {
        return task == null ? 0 : task.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + task + "}";
    }

    /** Start the task; its progress and result come back here. */
    public abstract static class StartDownloadTask extends DownloadTask {
        public abstract void onProgress(long bytes);

        public abstract void onResult(Task task);
    }

    public static class StopDownloadTask extends DownloadTask {
    }

    public static class CancelDownloadTask extends DownloadTask {
    }
}
