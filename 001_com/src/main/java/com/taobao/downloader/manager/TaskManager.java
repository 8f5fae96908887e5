package com.taobao.downloader.manager;

import android.content.Context;

import com.taobao.downloader.manager.task.DataSource;
import com.taobao.downloader.manager.task.DownloadTask;
import com.taobao.downloader.manager.task.NetworkStatus;
import com.taobao.downloader.manager.task.Pair;
import com.taobao.downloader.manager.task.Task;
import com.taobao.downloader.manager.task.TaskParam;
import com.taobao.downloader.manager.task.TaskSelector;
import com.taobao.downloader.manager.task.TaskSorter;
import com.taobao.downloader.manager.task.UnifiedTask;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

public class TaskManager extends Observable implements NetworkManager.NetworkChangeListener {

    /**
     * Tasks wanted in this pass, in sorted order, before selector trimming.
     */
    private List<Task> todownList;
    /**
     * Tasks accepted in the last pass, which are treated as currently downloading; it is replaced
     * at the end of each dispatch.
     */
    private List<Task> downingList;
    /**
     * Tasks that failed with callbackCondition 2; they are skipped by every pass until the next
     * network change clears the set.
     */
    private Set<Task> failList;
    /**
     * Cancelled and network-blocked request pairs found during sorting, consumed by the dispatch
     * of the same pass.
     */
    private List<Pair> canceledList;
    private List<Pair> networkLimitList;

    private DataSource dataSource;
    private TaskSorter taskSorter;
    private TaskSelector taskSelector;
    private TaskExecutor taskExecutor;
    private NetworkManager networkManager;


    public TaskManager(Context context) {
        todownList = new ArrayList<>();
        downingList = new ArrayList<>();
        failList = new HashSet<>();
        canceledList = new ArrayList<>();
        networkLimitList = new ArrayList<>();
        dataSource = new DataSource();
        taskSorter = new TaskSorter();
        taskExecutor = new TaskExecutor();
        taskSelector = new TaskSelector();
        networkManager = new NetworkManager(context);
        networkManager.setNetworkChangeListener(this);
    }


    public void addTask(List<Task> tasks, TaskParam taskParam) {
        // When the caller gives no inputItems, the tasks' own items in list order are used, so a
        // task's order later becomes its index in this list.
        if (taskParam.inputItems == null) {
            taskParam.inputItems = new ArrayList<>();
            for (Task task : tasks) {
                taskParam.inputItems.add(task.item);
            }
        }
        dataSource.addTask(tasks, taskParam);
        handleTasks();
    }


    public void modifyTask(int taskId, ModifyParam modifyParam) {
        dataSource.modifyTask(taskId, modifyParam);
        handleTasks();
    }


    public void modifyTask(int swimlineId, int state) {
        dataSource.modifyTask(swimlineId, state);
        handleTasks();
    }


    /**
     * Several calls made while a pass is running collapse into one follow-up pass, because
     * TaskExecutor keeps only the latest pending runnable.
     */
    private void handleTasks() {
        taskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                long t1 = System.currentTimeMillis();
                //准备任务，放到todownList中
                sortTaskList();
                Log.debug("tm", " perf time sort list {}", System.currentTimeMillis() - t1);

                //执行任务
                dispatchTask();
                Log.debug("tm", " perf time total {}", System.currentTimeMillis() - t1);
            }
        });
    }


    /**
     * 准备任务
     */
    private void sortTaskList() {
        // The three per-pass lists are rebuilt from scratch each time, so nothing from an earlier
        // pass leaks into this one.
        todownList.clear();
        canceledList.clear();
        networkLimitList.clear();
        final List<UnifiedTask> unifiedTaskList = new ArrayList<>();
        dataSource.iterator(new DataSource.TaskHandler() {
            @Override
            public void execute(Task task, TaskParam taskParam) {
                if (failList.contains(task)) {
                    //失败列表中的任务不参与本次下载，网络变化时清空该列表
                    return;
                }
                // All parameter sets of the task are read from the map, not just the one handed to
                // this callback.
                List<TaskParam> taskParamList = dataSource.taskMap.get(task);
                if (taskParamList == null) {
                    Log.warn("tm", "task map value is null");
                    return;
                }
                //unifiedTask是最终需要执行的下载任务
                UnifiedTask unifiedTask = null;
                for (TaskParam taskParam0 : taskParamList) {
                    //主动取消不执行
                    if (isUserCancel(taskParam0)) {
                        Log.debug("tm", "remove task {}", taskParam0);
                        canceledList.add(new Pair(task, taskParam0));
                        continue;
                    }
                    //合并其余参数，取优先级最高的一个
                    if (1 != taskParam0.status) {
                        //transform task item to unitask
                        if (unifiedTask == null) {
                            unifiedTask = new UnifiedTask();
                            unifiedTask.item = task;
                        }
                        // Strict less-than means the first parameter set with the highest priority
                        // wins; for example priorities 3, 5, 5 pick the second one. Network, order
                        // and task.param all come from that winner.
                        if (unifiedTask.priority < taskParam0.userParam.priority) {
                            unifiedTask.priority = taskParam0.userParam.priority;
                            // indexOf yields -1 when the task's item is not among that request's
                            // inputItems.
                            unifiedTask.order = taskParam0.inputItems.indexOf(task.item);
                            unifiedTask.network = taskParam0.userParam.network;
                            //关键更新item的参数。
                            task.param = taskParam0.userParam;
                            // Foreground is OR-ed only on winning updates, so once any winner asks
                            // for foreground the task stays foreground.
                            task.foreground = task.foreground | taskParam0.userParam.foreground;
                        }
                    }
                }

                //加入下载队列
                if (unifiedTask != null) {
                    // 不需要下载的任务没有必要进行网络检查
                    if (isNetworkAllow(unifiedTask)) {
                        unifiedTaskList.add(unifiedTask);
                    } else {
                        // Every parameter set of a blocked task goes into the list, including
                        // cancelled and status 1 ones.
                        for (TaskParam taskParam0 : taskParamList) {
                            networkLimitList.add(new Pair(task, taskParam0));
                        }
                    }
                }
            }
        });
        taskSorter.sort(unifiedTaskList);
        for (UnifiedTask unifiedTask : unifiedTaskList) {
            todownList.add(unifiedTask.item);
        }
    }


    private boolean isNetworkAllow(UnifiedTask unifiedTask) {
        int netType = networkManager.getNetworkStatus().netType;
        // Bit test: network 5 with netType 4 gives 5 & 4 = 4, so the task is allowed; with netType
        // 2 it gives 0, so it is blocked. With netType 0 the test passes for every task.
        return (unifiedTask.network & netType) == netType;
    }


    private boolean isUserCancel(TaskParam taskParam) {
        return 2 == taskParam.status;
    }

    /**
     * 具体下载
     */
    private void dispatchTask() {
        // Order matters: cancelDownload and stopDownload compare against the previous pass's
        // downingList, which is replaced only after both have run.
        List<Task> acceptList = startDownload();
        cancelDownload();
        stopDownload(acceptList);
        downingList.clear();
        downingList.addAll(acceptList);
    }


    private List<Task> startDownload() {
        //根据规则进行裁剪
        List<Task> acceptList = taskSelector.select(todownList);
        for (final Task item : acceptList) {
            // A Start notification goes out only for tasks not already running, so an accepted
            // task is never started twice.
            if (!downingList.contains(item)) {
                final DownloadTask.StartDownloadTask startTask = new DownloadTask.StartDownloadTask() {
                    @Override
                    public void onProgress(final long bytes) {
                        Log.debug("tm", " on dm progress {}  {}", item, bytes);
                        dataSource.iterator(item, new DataSource.TaskHandler() {
                            @Override
                            public void execute(Task item, TaskParam taskParam) {
                                taskParam.listener.onProgress(bytes);
                            }
                        });
                    }


                    @Override
                    public void onResult(final Task result) {
                        Log.debug("tm", " on dm result {} ", result);
                        //取消的结果不做处理
                        if (result.errorCode != -17) {
                            // Only a result with any error code other than -17 reaches this
                            // branch; a -17 result changes no data and queues no new pass.
                            final List<Pair> toDelList = new ArrayList<>();
                            dataSource.iterator(item, new DataSource.TaskHandler() {
                                @Override
                                public void execute(Task dataSourceItem, TaskParam taskParam) {
                                    // Each request on the task is handled by its own
                                    // callbackCondition: 0 marks it cancelled so the next pass
                                    // reports it, 1 removes it and reports the failure, and 2
                                    // parks the task in failList.
                                    if (dataSourceItem.success) {
                                        taskParam.listener.onResult(dataSourceItem);
                                    } else {
                                        if (taskParam.userParam.callbackCondition == 0) {
                                            //修改为userCanceled状态
                                            dataSource.modifyTask(taskParam.taskId, 2);
                                        } else if (1 == taskParam.userParam.callbackCondition) {
                                            toDelList.add(new Pair(dataSourceItem, taskParam));
                                        } else if (2 == taskParam.userParam.callbackCondition) {
                                            //put failList
                                            failList.add(dataSourceItem);
                                        }
                                    }
                                }
                            });
                            //遍历结束后再删除
                            for (Pair pair : toDelList) {
                                dataSource.removeTask(pair.task, pair.taskParam);
                                pair.taskParam.listener.onResult(pair.task);
                            }
                            // A successful download removes the whole task with all its requests,
                            // after each listener has received the result.
                            if (result.success) {
                                dataSource.removeTask(result);
                            }
                            // A new pass runs after every non-cancel result, so freed slots are
                            // filled and requests marked cancelled get reported.
                            handleTasks();
                        }
                    }
                };
                startTask.task = item;
                setChanged();
                notifyObservers(startTask);
                Log.debug("tm", " {} task is to start", item.item);
            } else {
                Log.debug("tm", " {} task is already running, no need to start again", item.item);
            }
            //修改下载状态
            dataSource.iterator(item, new DataSource.TaskHandler() {
                @Override
                public void execute(Task task, TaskParam taskParam) {
                    // Runs for every accepted task on every pass, including ones already running,
                    // so listeners may get repeated true notifications.
                    taskParam.listener.onDownloadStateChange(task.item.url, true);
                }
            });
        }
        return acceptList;
    }


    private void cancelDownload() {
        for (Pair pair : canceledList) {
            // A cancel is sent only when the task is running and no other request still wants it;
            // otherwise only this request's callback and removal happen.
            if (downingList.contains(pair.task) && !todownList.contains(pair.task)) {
                downingList.remove(pair.task);
                DownloadTask.CancelDownloadTask cancelTask = new DownloadTask.CancelDownloadTask();
                cancelTask.task = pair.task;
                setChanged();
                notifyObservers(cancelTask);
                Log.debug("tm", " {} task is already running, need to cancel it", pair.task.item);
            } else {
                Log.debug("tm", " {} task is not running, need to callback it", pair.task.item);
            }
            // The cancelled request receives a fresh Task with error code -16 and the original
            // item, not the shared Task object.
            Task cancelItem = new Task();
            cancelItem.errorCode = -16;
            cancelItem.success = false;
            cancelItem.item = pair.task.item;
            pair.taskParam.listener.onResult(cancelItem);
            dataSource.removeTask(pair.task, pair.taskParam);
        }
        canceledList.clear();
    }

    private void stopDownload(List<Task> acceptList) {
        Set<TaskParam> needNotifyList = new HashSet<>();
        //重新检查强制不可下载的集合
        for (Pair pair : networkLimitList) {
            // A network-blocked task that is running is stopped and its request told it is no
            // longer downloading.
            if (downingList.contains(pair.task)) {
                //停止不应该下载的任务
                DownloadTask.StopDownloadTask stopTask = new DownloadTask.StopDownloadTask();
                stopTask.task = pair.task;
                setChanged();
                notifyObservers(stopTask);
                //设置下载状态
                pair.taskParam.listener.onDownloadStateChange(pair.task.item.url, false);
            } else {
                //需要询问是否可以更改网络
                if (pair.taskParam.userParam.askIfNetLimit) {
                    // Requests are collected in a set, so each request is asked at most once per
                    // pass even if it appears in several pairs.
                    needNotifyList.add(pair.taskParam);
                }
            }
            Log.debug("tm", " {} task is not allow running ...", pair.task.item);
        }
        //停止未被选中的正在下载任务。
        for (Task downTask : downingList) {
            // Any task from the previous pass that the selector did not accept this time is
            // stopped, whatever the reason it dropped out.
            if (!acceptList.contains(downTask)) {
                DownloadTask.StopDownloadTask stopTask = new DownloadTask.StopDownloadTask();
                stopTask.task = downTask;
                setChanged();
                notifyObservers(stopTask);
                Log.debug("tm", " {} task is to stop...", downTask.item);
            }
        }
        //通知网络限制的
        for (final TaskParam taskParam : needNotifyList) {
            Log.debug("tm", " to ask if can change network {}", taskParam);
            taskParam.listener.onNetworkLimit(networkManager.getNetworkStatus().netType, taskParam.userParam, new DownloadListener.NetworkLimitCallback() {
                @Override
                public void hasChangeParams(boolean isForce) {
                    // Only a forced answer queues a new pass; a false answer leaves the task
                    // blocked until something else triggers one.
                    if (isForce) {
                        Log.debug("tm", " ask result is {}", isForce);
                        handleTasks();
                    }
                }
            });
        }
    }

    @Override
    public void onChange(NetworkStatus networkStatus) {
        // Clearing the set lets tasks that failed with callbackCondition 2 be tried again on the
        // new network.
        failList.clear();
        handleTasks();
    }


    //用于任务执行的优化，防止同时起多个对象进行执行
    public static class TaskExecutor {
        /**
         * Both fields are read and written only while holding this executor's lock.
         */
        private boolean isRunning;
        private Runnable nextTask;

        public TaskExecutor() {
            isRunning = false;
        }

        /**
         * Example: submit A while idle and A starts on a background thread; submit B and then C
         * while A runs, and only C is kept; after A, C runs, then isRunning goes false.
         */
        public synchronized void submit(final Runnable runnable) {
            if (isRunning) {
                nextTask = runnable;
            } else {
                isRunning = true;
                Utils.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean done = false;
                        try {
                            runnable.run();
                            // Drains pending work on the same background thread, so passes never
                            // overlap.
                            while (true) {
                                Runnable task;
                                //在锁内取下一个任务，避免与submit竞争而丢失任务
                                synchronized (TaskExecutor.this) {
                                    task = nextTask;
                                    nextTask = null;
                                    if (task == null) {
                                        isRunning = false;
                                        done = true;
                                        return;
                                    }
                                }
                                task.run();
                            }
                        } finally {
                            // If a runnable throws, isRunning is still reset so later submits
                            // start a new worker; a pending nextTask stays stored until the next
                            // worker drains it.
                            if (!done) {
                                synchronized (TaskExecutor.this) {
                                    isRunning = false;
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
