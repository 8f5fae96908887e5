/*
 * Keeps one process-wide list of video upload tasks and tells the registered listeners about their
 * progress, errors, completion, removal and the current count. initialize must run before get
 * returns a manager; the constructor reads earlier tasks back from one serialized file per task in
 * the work directory. New tasks get ids from a shared counter, are written to disk, placed at the
 * head of the list and uploaded through a Single built by UploadObservables.forWeitao. A
 * TaskSubscriber sends the Single's result back here: on success the task leaves both the list and
 * the disk, and on failure it stays in both so that retry can run it again.
 */
package com.taobao.taopai.business.module.upload;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.bean.upload.TaskModel;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.util.Encrypt;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.PublishTracker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视频上传任务管理器
 */

class TaskManager {

    private static final String TAG = "TaoPai_TaskManager";

    /**
     * Set only by initialize; until then get returns null.
     */
    private static TaskManager INSTANCE;

    static TaskManager get() {
        return INSTANCE;
    }

    /**
     * Values stored in TaskModel.status: startUpload sets 1, a failed upload sets 3 and tasks
     * loaded from the cache get 4.
     */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FAILD = 3;
    public static final int STATUS_RETRY = 4;


    // 注册到当前进程的 taskListener
    private final List<TaskListener> listeners = Collections.synchronizedList(new ArrayList<TaskListener>());
    //当前进程的任务任务列表
    private final List<TaskModel> tasks = Collections.synchronizedList(new ArrayList<TaskModel>());
    /**
     * Source of task ids; the first id issued is 1. It is advanced past the ids of tasks read
     * back from the cache.
     */
    private final AtomicInteger counter = new AtomicInteger();

    /**
     * Work directory holding one serialized TaskModel per task, in a file named by genNameForTask.
     */
    private File parentFile;

    /**
     * The cache is loaded here, so the counter is already past every stored id before addTask can
     * issue a new one.
     */
    private TaskManager(File workDir) {
        this.parentFile = workDir;
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        //读取缓存中的列表
        getTasksFromCache();
    }

    /**
     * Returns null for null input or for a task the list already contains, as judged by TaskModel
     * equality. The id is taken from the counter before that check, so a rejected task still uses
     * up an id. The file is written before the task goes in at index 0, which puts new tasks ahead
     * of those loaded from the cache.
     */
    private TaskModel addTask(ShareVideoInfo musicInfo, List<VideoTagInfo> tagInfos) {
        if (musicInfo == null) {
            return null;
        }
        TaskModel taskModel = TaskModel.create(counter.incrementAndGet(), musicInfo, tagInfos);
        if (tasks.contains(taskModel)) {
            return null;
        }
        addTaskToCache(taskModel);
        tasks.add(0, taskModel);
        return taskModel;
    }

    /**
     * Same pattern as the other dispatch methods: walk a snapshot of the listeners and skip null
     * entries. Null video info is dropped without notifying anyone.
     */
    private void dispatchOnError(ShareVideoInfo shareVideoInfo, Throwable e) {
        if (shareVideoInfo == null) {
            return;
        }
        // A snapshot is walked, so a listener removed meanwhile cannot shift or shorten the list.
        TaskListener[] snapshot = listeners.toArray(new TaskListener[0]);
        int count = snapshot.length;
        for (int i = 0; i < count; ++i) {
            TaskListener listener = snapshot[i];
            if (listener != null) {
                listener.onError(shareVideoInfo, e);
            }
        }
    }

    private void dispatchOnProgress(@NonNull ShareVideoInfo shareVideoInfo, int progress) {
        TaskListener[] snapshot = listeners.toArray(new TaskListener[0]);
        int count = snapshot.length;
        for (int i = 0; i < count; ++i) {
            TaskListener listener = snapshot[i];
            if (listener != null) {
                listener.onProgress(shareVideoInfo, progress);
            }
        }
    }

    /**
     * Completion goes out first and the new count after it. Callers remove the task beforehand, so
     * the count no longer includes it.
     */
    private void dispatchOnTaskCompleted(TaskModel notice) {
        if (notice == null || notice.video == null) {
            return;
        }
        TaskListener[] snapshot = listeners.toArray(new TaskListener[0]);
        int count = snapshot.length;
        for (int i = 0; i < count; ++i) {
            TaskListener listener = snapshot[i];
            if (listener != null) {
                listener.onTaskCompleted(notice.video);
            }
        }
        dispatchOnTaskCountChanged(tasks.size());
    }

    /**
     * Passes on the count it is given, with no check against the list; callers pass tasks.size()
     * read just before.
     */
    private void dispatchOnTaskCountChanged(int count) {
        Log.d(TAG, "dispatchOnTaskCountChanged() called with: count = [" + count + "]");
        TaskListener[] snapshot = listeners.toArray(new TaskListener[0]);
        int size = snapshot.length;
        for (int i = 0; i < size; ++i) {
            TaskListener listener = snapshot[i];
            if (listener != null) {
                listener.onTaskCountChanged(count);
            }
        }
    }

    /**
     * Like completion, the count sent after removal already excludes the removed task as long as
     * the caller removed it first.
     */
    private void dispatchOnTaskRemove(ShareVideoInfo shareVideoInfo) {
        if (shareVideoInfo == null) {
            return;
        }
        TaskListener[] snapshot = listeners.toArray(new TaskListener[0]);
        int size = snapshot.length;
        for (int i = 0; i < size; ++i) {
            TaskListener listener = snapshot[i];
            if (listener != null) {
                listener.onTaskRemove(shareVideoInfo);
            }
        }
        dispatchOnTaskCountChanged(tasks.size());
    }

    /**
     * The file name depends only on the video's local path, so two tasks for the same path share
     * one cache file and the later write replaces the earlier one.
     */
    private static String genNameForTask(TaskModel task) {
        if (task == null || task.video == null) {
            return "";
        }
        return Encrypt.md5(task.video.mLocalVideoPath);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the first workDir is
     * kept and later calls do nothing.
     */
    public static synchronized void initialize(File workDir) {
        if (null == INSTANCE) {
            INSTANCE = new TaskManager(workDir);
        }
    }

    /**
     * get video model object from local cache
     *
     * @param taskFile cache file
     * @return model or null
     */
    private static TaskModel readFromCache(File taskFile) {
        ObjectInputStream inputStream = null;
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(taskFile);
            inputStream = new ObjectInputStream(fileStream);
            Object stored = inputStream.readObject();
            // A file that deserializes to something other than a TaskModel is deleted. A file that
            // fails with an IO or class error is kept and yields null.
            if (stored instanceof TaskModel) {
                return (TaskModel) stored;
            } else {
                taskFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream; the file stream is closed on
            // its own only when the object stream was never built.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private void removeCache(TaskModel notice) {
        File local = new File(parentFile, genNameForTask(notice));
        local.delete();
    }

    /**
     * Replaces any existing file of that name. If the file can't be opened, os stays null and
     * there is nothing to close.
     */
    private static void saveToCache(File local, TaskModel task) {
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(new FileOutputStream(local));
            os.writeObject(task);
        } catch (IOException io) {
            Log.e(TAG, "failed to save file", io);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException io) {
                    Log.e(TAG, "failed to close file", io);
                }
            }
        }
    }

    /**
     * The status is set to uploading before subscribing, and the result of the Single comes back
     * through TaskSubscriber to taskCompleted or taskError.
     */
    private void startUpload(@NonNull TaskModel task, PublishTracker tracker) {
        task.status = STATUS_UPLOADING;
		Single<ShareVideoInfo> obs = UploadObservables.forWeitao(this, task.video, tracker);
        obs.subscribe(new TaskSubscriber(task));
    }

    private void taskError(ShareVideoInfo musicInfo, Throwable t) {
        dispatchOnError(musicInfo, t);
    }

    // 添加本地任务
    public void addLocalTaskForShareMain(ShareVideoInfo data, PublishTracker tracker) {
        // A null or duplicate task is neither uploaded nor counted.
        final TaskModel taskModel = addTask(data, null);
        if (taskModel == null) {
            return;
        }
        startUpload(taskModel, tracker);
        dispatchOnTaskCountChanged(tasks.size());
    }

    /**
     * register task listener
     *
     * @param listener task callback
     */
    public void addTaskListener(TaskListener listener) {
        if (listener == null) {
            return;
        }
        // The same listener registered twice is kept only once, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    /**
     * Skips a model without video info, because the file name comes from the video path.
     */
    public void addTaskToCache(TaskModel model) {
        if (model == null || model.video == null) {
            return;
        }
        saveToCache(new File(parentFile, genNameForTask(model)), model);
    }

    /**
     * clear task listener
     */
    public void clearTaskListener() {
        listeners.clear();
    }

    /**
     * @return 当前任务个数
     */
    public synchronized int getTaskCount() {
        return tasks.size();
    }

    /**
     * Returns the live synchronized list rather than a copy. Callers that iterate it must hold its
     * lock, and changes made here show up in it.
     */
    public List<TaskModel> getTasks() {
        return tasks;
    }

    /**
     * 提取缓存文件 并遍历
     */
    public synchronized void getTasksFromCache() {
        // listFiles returns null when the directory can't be listed, and then nothing is loaded.
        File[] files = parentFile.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            TaskModel TaskModel = readFromCache(file);
            if (TaskModel != null) {
                // Restored tasks are marked for retry, not restarted; nothing here uploads them
                // until retry is called.
                TaskModel.status = STATUS_RETRY;
                tasks.add(TaskModel);
                int current;
                // Raises the counter to the highest stored id without ever lowering it. For
                // example, with the counter at 3 and stored ids 5 then 2, it becomes 5, id 2
                // leaves it there, and the next new task gets 6.
                while ((current = counter.get()) < TaskModel.id
                        && !counter.compareAndSet(current, (int) TaskModel.id)) {
                }
            }
        }
    }

    /**
     * remove task by id
     *
     * @param taskId task id
     */
    public synchronized void removeTaskById(int taskId) {
        // Holds this manager's monitor and the list's lock during the scan, so adds from other
        // threads are blocked meanwhile.
        TaskModel task = null;
        synchronized (tasks) {
            for (TaskModel t : tasks) {
                if (t.id == taskId) {
                    task = t;
                    break;
                }
            }
        }
        if (task == null) {
            return;
        }
        // The task leaves the list before listeners hear of it, so the count they get excludes it.
        // The cache file is deleted last.
        tasks.remove(task);
        dispatchOnTaskRemove(task.video);
        removeCache(task);
    }

    /**
     * unregister task listener
     *
     * @param listener task callback
     */
    public void removeTaskListener(TaskListener listener) {
        listeners.remove(listener);
    }

    // 重试
    public void retry(TaskModel task) {
        if (task == null || task.video == null) {
            return;
        }
        // Runs the same TaskModel again, keeping its id and cache file, and passes no tracker.
        startUpload(task, null);
    }

    /**
     * 当前任务 写入到文件缓存
     */
    public synchronized void syncTasksToCache() {
        // Returns before any file is written. A copy of the list is iterated on the scheduler
        // thread after this lock is released.
        Observable.fromIterable(new ArrayList<TaskModel>(tasks))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<TaskModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TaskModel t) {
                        // Rewrites each task's file, replacing the one written when it was added.
                        addTaskToCache(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, " syncTasksToCache onError() called with: e = [" + e + "]");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "syncTasksToCache onCompleted: ");
                    }
                });
    }

    /**
     * 任务完成的处理过程
     *
     * @param taskModel completed task
     */
    public void taskCompleted(TaskModel taskModel) {
        // Order matters: the task leaves the list first so that dispatchOnTaskCompleted reports
        // the reduced count, and it is removed from disk as well so it is not loaded again later.
        tasks.remove(taskModel);
        removeCache(taskModel);
        dispatchOnTaskCompleted(taskModel);
    }

    /**
     * Call onProgress() of task listeners
     *
     * @param musicInfo video info
     * @param progress upload progress
     */
    public synchronized void updateProgress(ShareVideoInfo musicInfo, int progress) {
        if (musicInfo == null) {
            return;
        }
        // The null check comes before dispatchOnProgress because that method expects non-null
        // info.
        dispatchOnProgress(musicInfo, progress);
    }

    /**
     * Ties one upload's outcome to its TaskModel; a new instance is made on every start or retry.
     */
    private class TaskSubscriber implements SingleObserver<ShareVideoInfo> {

        TaskModel taskModel;

        public TaskSubscriber(@NonNull TaskModel task) {
            this.taskModel = task;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            // On failure the task stays in the list and on disk so that retry can run it again;
            // listeners get the error through taskError.
            taskModel.status = STATUS_FAILD;
            if (e instanceof TaskThrowable) {
                Log.e(TAG, "本地文件不存在！上传失败");
            }
            taskError(taskModel.video, e);
        }

        @Override
        public void onSuccess(ShareVideoInfo shareVideoInfo) {
            Log.d(TAG, "onNext: ");
            // Listeners get 100 with the info returned by the upload, and then completion with the
            // task's own video info.
            dispatchOnProgress(shareVideoInfo, 100);
            Log.e(TAG, "****onCompleted: ");
            taskCompleted(taskModel);
        }

    }

}
