/* Stand-in for the mtop SDK file upload (mtopsdk.mtop.upload.*): uploads go nowhere and fail. */
package mtopsdk.mtop.upload;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes upload tasks. There is no upload server: each task is kept in {@link #tasks()} and its
 * listener hears onStart and then onError(ERR_TYPE, ERR_CODE, message) on the main thread, the
 * failure the callers already handle.
 */
public final class FileUploadMgr {

    public static final String ERR_TYPE = "NETWORK_ERROR";
    public static final String ERR_CODE = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERR_MSG = "no upload server";

    private static final FileUploadMgr INSTANCE = new FileUploadMgr();

    private final List<UploadFileInfo> tasks = new ArrayList<>();

    private FileUploadMgr() {
    }

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    public void addTask(UploadFileInfo fileInfo, FileUploadBaseListener listener) {
        addTask(fileInfo, listener, true);
    }

    public void addTask(final UploadFileInfo fileInfo, final FileUploadBaseListener listener, boolean isAsync) {
        synchronized (tasks) {
            tasks.add(fileInfo);
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart();
            listener.onError(ERR_TYPE, ERR_CODE, ERR_MSG);
        });
    }

    public boolean removeTask(UploadFileInfo fileInfo) {
        synchronized (tasks) {
            return tasks.remove(fileInfo);
        }
    }

    /** Every task added so far, in order. */
    public List<UploadFileInfo> tasks() {
        synchronized (tasks) {
            return Collections.unmodifiableList(new ArrayList<>(tasks));
        }
    }
}
