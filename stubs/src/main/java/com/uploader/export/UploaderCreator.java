/* Stand-in for the file upload SDK (com.uploader.*): the upload server's part is done here: a file is kept in the folder that the system property upload.folder names; with none, every upload fails. See UploaderCreator. */
package com.uploader.export;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the upload manager, which does the upload server's part on this machine. Each task given to
 * uploadAsync is kept in {@link #tasks()}, and, unless cancelAsync came first, its listener hears
 * on the given handler (or the main thread) onStart and then the answer below. Uploads are answered
 * one at a time in the order given: each once the main thread has handled what the listener of the
 * one before sent it, as uploads finish in turn on a phone. The answer:
 * <ul>
 *   <li>with the folder that the system property {@code upload.folder} ({@link #FOLDER_PROPERTY})
 *       names (absolute, or relative to the working folder), the task's file is copied there
 *       ({@link #keep}) and onSuccess gives the copy's {@code file://} address as the file url and
 *       the copy's name as the file's id: in the result's {@code x-arup-file-id}, and as
 *       {@code mediaCloudFileId} in the biz result, which the result also holds under
 *       {@code x-arup-biz-ret};
 *   <li>with no such folder, onFailure with {@link #NO_SERVER}; when the copy fails, with
 *       NO_SERVER's codes and the reason.
 * </ul>
 */
public final class UploaderCreator {

    /** The system property naming the folder that uploads are kept in. */
    public static final String FOLDER_PROPERTY = "upload.folder";

    /** The error every upload ends with when no folder is named. */
    public static final TaskError NO_SERVER = new TaskError("NETWORK_ERROR", "NO_UPLOAD_SERVER", "no upload server");

    private static final List<IUploaderTask> TASKS = new ArrayList<>();
    private static final List<IUploaderTask> PENDING = new ArrayList<>();
    /** The answers of uploads given while another is answered, in the order given. */
    private static final List<Runnable> WAITING = new ArrayList<>();
    /** An upload is answered, or the messages its listener sent to the main thread are not yet handled. */
    private static boolean answering;

    private static final IUploaderManager MANAGER = new IUploaderManager() {
        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            if (task == null) {
                return false;
            }
            Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
            Runnable answer = () -> h.post(() -> {
                try {
                    answer(task, listener);
                } finally {
                    // behind what the listener sent to the main thread, so the app has handled it
                    new Handler(Looper.getMainLooper()).post(UploaderCreator::next);
                }
            });
            synchronized (TASKS) {
                TASKS.add(task);
                PENDING.add(task);
                if (answering) {
                    WAITING.add(answer);
                    return true;
                }
                answering = true;
            }
            answer.run();
            return true;
        }

        @Override
        public boolean cancelAsync(IUploaderTask task) {
            synchronized (TASKS) {
                return PENDING.remove(task);
            }
        }
    };

    /** Answers the next upload given, if any. */
    private static void next() {
        Runnable answer;
        synchronized (TASKS) {
            if (WAITING.isEmpty()) {
                answering = false;
                return;
            }
            answer = WAITING.remove(0);
        }
        answer.run();
    }

    /** Tells the listener of a task not canceled how its upload went. */
    private static void answer(IUploaderTask task, ITaskListener listener) {
        synchronized (TASKS) {
            if (!PENDING.remove(task)) {
                return;
            }
        }
        if (listener != null) {
            listener.onStart(task);
            File copy;
            try {
                copy = keep(task.getFilePath());
            } catch (Exception e) {
                listener.onFailure(task, new TaskError(NO_SERVER.a, NO_SERVER.b, e.getMessage()));
                return;
            }
            final String id = copy.getName();
            final String url = Uri.fromFile(copy).toString();
            final Map<String, String> result = new HashMap<>();
            result.put("x-arup-file-id", id);
            result.put("x-arup-biz-ret", "{\"mediaCloudFileId\":" + JSONObject.quote(id) + "}");
            listener.onSuccess(task, new ITaskResult() {
                @Override
                public String getFileUrl() {
                    return url;
                }

                @Override
                public String getBizResult() {
                    return result.get("x-arup-biz-ret");
                }

                @Override
                public Map<String, String> getResult() {
                    return result;
                }
            });
        }
    }

    /** The upload manager. */
    public static IUploaderManager a() {
        return MANAGER;
    }

    /**
     * Copies the file at path into the upload folder under a new name and gives the copy; with no
     * folder named, fails with NO_SERVER's message.
     */
    public static File keep(String path) throws IOException {
        String dir = System.getProperty(FOLDER_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            throw new IOException(NO_SERVER.c);
        }
        File folder = new File(dir);
        folder.mkdirs();
        File copy = File.createTempFile("upload", "-" + new File(path).getName(), folder);
        Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    /** Every task given to uploadAsync so far, in order. */
    public static List<IUploaderTask> tasks() {
        synchronized (TASKS) {
            return Collections.unmodifiableList(new ArrayList<>(TASKS));
        }
    }
}
