/* Stand-in for the file upload SDK (com.uploader.*): there is no upload server; every upload is kept and fails. See UploaderCreator. */
package com.uploader.export;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gives the upload manager. There is no upload server: each task given to uploadAsync is kept in
 * {@link #tasks()}, and its listener hears onStart and then onFailure with
 * {@link #NO_SERVER} on the given handler (or the main thread), the failure the callers handle,
 * unless cancelAsync came first.
 */
public final class UploaderCreator {

    /** The error every upload ends with. */
    public static final TaskError NO_SERVER = new TaskError("NETWORK_ERROR", "NO_UPLOAD_SERVER", "no upload server");

    private static final List<IUploaderTask> TASKS = new ArrayList<>();
    private static final List<IUploaderTask> PENDING = new ArrayList<>();

    private static final IUploaderManager MANAGER = new IUploaderManager() {
        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            if (task == null) {
                return false;
            }
            synchronized (TASKS) {
                TASKS.add(task);
                PENDING.add(task);
            }
            Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
            h.post(() -> {
                synchronized (TASKS) {
                    if (!PENDING.remove(task)) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onStart(task);
                    listener.onFailure(task, new TaskError(NO_SERVER.a, NO_SERVER.b, NO_SERVER.c));
                }
            });
            return true;
        }

        @Override
        public boolean cancelAsync(IUploaderTask task) {
            synchronized (TASKS) {
                return PENDING.remove(task);
            }
        }
    };

    /** The upload manager. */
    public static IUploaderManager a() {
        return MANAGER;
    }

    /** Every task given to uploadAsync so far, in order. */
    public static List<IUploaderTask> tasks() {
        synchronized (TASKS) {
            return Collections.unmodifiableList(new ArrayList<>(TASKS));
        }
    }
}
