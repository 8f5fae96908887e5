/* Stand-in for the network SDK (anetwork.*): its download manager fetches nothing; requests are sent by anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.download;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files. Nothing leaves the app: each download's
 * listener hears onFail(id, {@link #ERROR_NO_NETWORK}, ...) on the main thread.
 */
public final class DownloadManager {

    public static final int ERROR_NO_NETWORK = -200;

    /** Hears how a download goes. */
    public interface DownloadListener {
        void onSuccess(int taskId, String filePath);

        void onFail(int taskId, int errorCode, String errorMsg);

        void onProgress(int taskId, long current, long total);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final AtomicInteger nextId = new AtomicInteger(1);

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Starts a download of url into a file of that name; returns the task id. */
    public int enqueue(String url, String fileName, final DownloadListener listener) {
        final int id = nextId.getAndIncrement();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFail(id, ERROR_NO_NETWORK, "no network"));
        }
        return id;
    }
}
