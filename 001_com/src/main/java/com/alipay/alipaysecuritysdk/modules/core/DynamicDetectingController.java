/*
 * Receives batches of dynamic commands as JSON, filters them against a remote switch and per-trace
 * expiry times, and runs them with bounded concurrency. onCommands parses the list. Models with
 * cmd 11 go straight to dispatchOperations on the caller's thread. The others are stamped in
 * expireMap and passed to scheduleDispatch, which on TaskExecutor pushes them into a queue of at
 * most 99 and starts workers. Each worker holds one of concurrencyLimit slots, takes one model,
 * runs it through the registered DetectingChecker, reports, then releases its slot and schedules
 * again, so workers chain until the queue drains. Successful run times are persisted and reloaded
 * by the constructor.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.common.model.DynamicModel;
import com.alipay.blueshield.TrustedTerminalManager;
import com.alipay.edge.face.EdgeException;
import com.ant.blueshield.scp.ScpNativeBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DynamicDetectingController implements DynamicDetectListener {

    // 保持单例
    private volatile static DynamicDetectingController instance;
    /**
     * Static and shared by the instance; starts at 3 and is replaced in the constructor by the
     * switch's concurrencyNum when that value is at least 1.
     */
    private volatile static int concurrencyLimit = 3;// 并发数控制
    /**
     * Fallback switch used when no remote value exists: enabled, 60-second default expiry, 3
     * concurrent workers.
     */
    final private static String DEFAULT_SWITCH_JSON = "{\"open\":\"1\",\"defaultExpire\":\"60\",\"concurrencyNum\":\"3\"}";
    final private static String openKey = "open";
    final private static String blackListKey = "blackList";
    final private static String defaultExpireKey = "defaultExpire";
    final private static String concurrencyNumKey = "concurrencyNum";
    /**
     * Name of the persistent store for trace run times; the same constant string is also the
     * monitor guarding queue add and remove in enqueue and pollModel.
     */
    final private static String expireStoreName = "apSecurity_dynamicDetectingController_expire";
    /**
     * String constant used only as the monitor for slot counting in tryAcquireSlot and
     * releaseSlot.
     */
    final private static String threadLockName = "THREAD_COUNT_LOCK";
    /**
     * Values are epoch milliseconds. Stamps set in onCommands stay in memory only, while stamps
     * set after a successful check are also persisted.
     */
    private volatile ConcurrentMap<String, Long> expireMap = null;// 存放每个trace的最近执行时间
    private volatile ConcurrentLinkedQueue<DynamicModel> modelQueue = null;// 队列
    /**
     * Keys are traceId + "_" + operation for cmd-11 operations whose native call returned "0".
     * Nothing in this class removes them, so a key that succeeded is skipped for the rest of the
     * instance's life.
     */
    private volatile ConcurrentMap<String, Boolean> traceSeen;

    /**
     * Number of worker slots held; changed only under threadLockName.
     */
    private volatile AtomicInteger runningCount = new AtomicInteger(0);// 记录正在执行的个数
    /**
     * Set by activate and cleared by the first consumePending that sees it.
     */
    private volatile AtomicBoolean pendingFlag = new AtomicBoolean(false);// 应用是否被激活

    private DynamicDetectingController() {
        modelQueue = new ConcurrentLinkedQueue<DynamicModel>();
        expireMap = new ConcurrentHashMap<String, Long>();
        traceSeen = new ConcurrentHashMap<String, Boolean>();

        // Failures here are swallowed, so the controller still starts with whatever expiry entries
        // and limit were set before the error.
        try {
            Context context = AppContextHolder2.getInstance().getContext();
            if (null != context) {
                // Reads back the run times that processTrace saves with putLong under the same
                // store name, so expiry windows carry over between instances.
                Map<String, Long> expireTemp = PersistentStore.readAll(context, expireStoreName);
                if (null != expireTemp) {
                    for (Map.Entry<String, Long> oneEntry : expireTemp.entrySet()) {
                        String key = oneEntry.getKey();
                        long value = oneEntry.getValue();
                        expireMap.put(key, value);
                    }
                }
            }

            JSONObject responseResult = GlobalConfig.getGlobalSwitchJson(
                    "edge_djy_dynamic_detecting_controller_switch", DEFAULT_SWITCH_JSON);

            if (responseResult != null && !responseResult.isEmpty()
                    && responseResult.containsKey(concurrencyNumKey)) {

                int concurrencyNum = responseResult.getIntValue(concurrencyNumKey);
                // Zero or negative values keep the current limit; for example, concurrencyNum 0
                // leaves it at 3.
                if (concurrencyNum >= 1) {
                    concurrencyLimit = concurrencyNum;
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Static forwarders called from the anonymous Runnables below; each one calls the matching
     * private instance method.
     */
    public static boolean offerModel(DynamicDetectingController controller, DynamicModel model) {
        return controller.enqueue(model);
    }

    public static void handleTraceStatic(DynamicDetectingController controller, String operationType) {
        controller.processTrace(operationType);
    }

    /**
     * Returns null when nothing can be taken. The emptiness check runs outside the lock, so remove
     * may still find the queue empty after another worker took the last item; that exception is
     * swallowed into null.
     */
    private DynamicModel pollModel() {
        DynamicModel maybeNull = null;
        if (!modelQueue.isEmpty()) {
            synchronized (expireStoreName) {
                try {
                    maybeNull = modelQueue.remove();
                } catch (Throwable error) {
                    // no-op
                }
            }
        }
        return maybeNull;
    }

    /**
     * Double-checked locking on the volatile field. The listener is registered inside the lock, so
     * only the call that creates the instance adds it.
     */
    public static DynamicDetectingController getInstance() {
        if (null == instance) {
            synchronized (DynamicDetectingController.class) {
                if (null == instance) {
                    instance = new DynamicDetectingController();
                    DynamicDetectManager.getInstance().addListener(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Claims one worker slot. The unlocked check is a fast path, and the recheck under the lock
     * keeps two callers from both taking the last slot: with a limit of 3 and 2 held, one caller
     * gets it and the other gets false. Each true result needs exactly one later releaseSlot.
     */
    private boolean tryAcquireSlot() {
        if (runningCount.get() < concurrencyLimit) {
            synchronized (threadLockName) {
                if (runningCount.get() < concurrencyLimit) {
                    runningCount.incrementAndGet();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true to only one caller per activation, because compareAndSet lets a single racing
     * thread move the flag from true to false.
     */
    public boolean consumePending() {
        if (pendingFlag.get()) {
            return pendingFlag.compareAndSet(true, false);
        }
        return false;
    }

    public static void runTraceStatic(DynamicDetectingController controller, String operationType) {
        controller.scheduleTrace(operationType);
    }

    /**
     * Runs cmd-11 models synchronously on the calling thread, outside the queue, the expiry map
     * and the slot limit; each operation of a model is sent to the native bridge separately.
     */
    private void dispatchOperations(List<DynamicModel> addOperationModels, final String operationType) {
        if (addOperationModels == null || addOperationModels.size() < 1) {
            return;
        }
        for (DynamicModel model : addOperationModels) {
            String traceId = model.getTrace();
            // A model without a trace is reported as 5001 and dropped.
            if (StringUtils2.isEmpty(traceId)) {
                BehaviorReporter.report(model.getCmdString(), operationType, model.getTrace(),
                        5001, null);
                continue;
            }
            // 先构造方法集合，为空直接使用原方案
            JSONArray operations = model.operationTypes;
            // With no operation list, the model gets one pass for the given operationType; for
            // example, type "x" yields the single key traceId_x.
            if (operations == null || operations.size() == 0) {
                operations = new JSONArray();
                operations.add(operationType);
            }
            // 遍历方法集合
            for (int index = 0; index < operations.size(); index++) {
                String operation = operations.getString(index);
                if (TextUtils.isEmpty(operation)) {
                    continue;
                }
                // 动态命令唯一key
                String key = traceId + "_" + operation;
                // A key that already succeeded is reported as 3008 and not sent again.
                if (traceSeen.containsKey(key)) {
                    BehaviorReporter.report(model.getCmdString(), operationType, key, 3008, null);
                    continue;
                }
                // 构造传参，只包含当前方法
                JSONArray operationTypes = new JSONArray();
                operationTypes.add(operation);
                // Overwrites the model's list so the serialized payload carries only this
                // operation; after the loop the model keeps the last operation it was given.
                model.operationTypes = operationTypes;
                Context context = AppContextHolder2.getInstance().getContext();
                if (null == context) {
                    BehaviorReporter.report(model.getCmdString(), operationType, key, 3011, null);
                    continue;
                }
                String cmdResult = null;
                int scpErrorCode = 0;
                try {
                    TrustedTerminalManager ttm = TrustedTerminalManager.getInstance(context,
                            TrustedTerminalManager.getInitedAuthoCode());

                    // The native call happens only when TrustedTerminalManager returns an
                    // instance; otherwise cmdResult stays null and the failure is reported with
                    // scpError 0.
                    if (ttm != null) {
                        cmdResult = (String) ScpNativeBridge.scpInvokeEvent(
                                -154031326, JSON.toJSONString(model));
                    }
                } catch (EdgeException edgeException) {
                    // scpError becomes the EdgeException's own code here, 3010 for any other
                    // throwable, and stays 0 when no exception occurred but the result was not
                    // "0".
                    scpErrorCode = edgeException.getErrorCode();
                } catch (Throwable throwable) {
                    scpErrorCode = 3010;
                    Logger2.logErrorMessage("djy_dy", "djy scpInvoke" + throwable);
                }
                //信任点添加成功之后添加缓存
                if (!StringUtils2.isEmpty(cmdResult) && "0".equals(cmdResult)) {
                    // Only a result of exactly "0" marks the key as done; any other outcome leaves
                    // it open for a later batch.
                    traceSeen.put(key, true);
                    BehaviorReporter.report(model.getCmdString(), operationType, key, 0, null);
                } else {
                    // A failure is reported as 5002 with the captured error code under "scpError".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("scpError", String.valueOf(scpErrorCode));
                    BehaviorReporter.report(model.getCmdString(), operationType, key, 5002, map);
                }
            }
        }
    }


    /**
     * Called by DynamicDetectManager with a JSON array of commands. The do-while(false) lets each
     * early check leave with break. An empty list or empty operation type returns without any
     * report.
     */
    @Override
    public void onCommands(String appName, String listString, final String operationType) {

        do {

            if (StringUtils2.isEmpty(listString) || StringUtils2.isEmpty(operationType)) {
                break;
            }

            // The switch is read again on every batch, so changes to open, blackList and
            // defaultExpire apply to the next call; concurrencyNum is only read in the
            // constructor.
            JSONObject responseResult = GlobalConfig.getGlobalSwitchJson(
                    "edge_djy_dynamic_detecting_controller_switch", DEFAULT_SWITCH_JSON);
            // A disabled switch or a blacklisted operation type is reported once as 3009, and the
            // whole batch is dropped.
            if (responseResult == null || responseResult.isEmpty()
                    || !isAllowed(responseResult, operationType)) {
                BehaviorReporter.report("-", operationType, "-", 3009, null);
                break;
            }

            int errorCode = 0;
            List<DynamicModel> commandList = new ArrayList<DynamicModel>();// 保存动态命令
            List<DynamicModel> addOperationModels = new ArrayList<DynamicModel>();// 保存动态方法集
            try {
                // 解析为数组
                JSONArray jsonArray = (JSONArray) JSON.parseArray(listString);
                // An empty array reports 3002. A parse or cast failure is caught below and reports
                // 3001, but the models accepted before it are still dispatched.
                if (jsonArray == null || jsonArray.isEmpty()) {
                    errorCode = 3002;
                } else {
                    // 循环解析每个数组
                    int len = jsonArray.size();
                    for (int i = 0; i < len; i++) {
                        // A non-object element throws ClassCastException here, which ends the loop
                        // with error 3001.
                        JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                        DynamicModel model = DynamicModel.jsonObject2DynamicModel(jsonObj);
                        // Entries that cannot be converted are reported as 3005 and skipped.
                        if (model == null) {
                            String traceId = "-";
                            String cmd = "-";
                            BehaviorReporter.report(cmd, operationType, traceId, 3005, null);
                            continue;
                        }

                        model.setAppName(appName);
                        // 加过滤添加信任点
                        if (model.getCmd() == 11) {
                            addOperationModels.add(model);
                            continue;
                        }
                        String traceId = model.getTrace();
                        // Models without a trace are reported as 3006.
                        if (StringUtils2.isEmpty(traceId)) {
                            BehaviorReporter.report(model.getCmdString(), operationType, model.getTrace(),
                                    3006, null);
                            continue;
                        }
                        long nowTime = System.currentTimeMillis();
                        if (expireMap.containsKey(traceId)) {// 如果已存在则判断是否过期
                            int expire = model.getExpire();
                            // A negative per-model expiry falls back to the switch's
                            // defaultExpire; both values count seconds.
                            if (expire < 0) {
                                expire = responseResult.getIntValue(defaultExpireKey);
                            }
                            // Example: expire 60, last stamp 1,000,000 ms, now 1,050,000 ms. Since
                            // 1,000,000 + 60,000 >= 1,050,000, the command is skipped with 3008;
                            // from 1,060,001 ms on it is accepted again.
                            if ((expireMap.get(traceId) + 1000L * expire) >= nowTime) {// 如果过期时间还没到，则再循环
                                BehaviorReporter.report(model.getCmdString(), operationType, model.getTrace(),
                                        3008, null);
                                continue;// 循环下一个model
                            }
                        }

                        // 1.插入map
                        expireMap.put(traceId, nowTime);
                        // 2.加入队列，执行
                        commandList.add(model);
                    }
                }
            } catch (Exception e) {
                Logger2.logErrorMessage("djy_dy", "dynamicDetectingController unKnow error: " + e);
                errorCode = 3001;
            }

            // A single batch-level report under the trace "dynamicCmdListAnalysisError" covers
            // both 3001 and 3002.
            if (errorCode != 0) {
                String cmd = "-";
                String traceId = "dynamicCmdListAnalysisError";
                BehaviorReporter.report(cmd, operationType, traceId, errorCode, null);
            }

            // Queued models run on the executor, while the cmd-11 operations below run on this
            // thread, so the two can proceed at the same time.
            scheduleDispatch(commandList, operationType);

            dispatchOperations(addOperationModels, operationType);

        } while (false);
    }

    /**
     * Counterpart of tryAcquireSlot; decrementing under the same lock keeps its
     * check-and-increment consistent.
     */
    private void releaseSlot() {
        synchronized (threadLockName) {
            runningCount.decrementAndGet();
        }
    }

    /**
     * Starts one worker if a slot is free. When all slots are taken it does nothing, because each
     * running worker schedules again after finishing its model.
     */
    private void scheduleTrace(final String operationType) {
        do {

            if (!tryAcquireSlot()) {
                break;
            }

            // The slot is taken before the task is submitted, and processTrace releases it.
            // Exceptions escaping processTrace are logged and reported as 3010.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleTraceStatic(DynamicDetectingController.this, operationType);
                    } catch (Exception e) {
                        Logger2.logThrowable("djy_dy", e);
                        BehaviorReporter.report("-", operationType, "-", 3010, null);
                    }
                }
            });
        } while (false);
    }

    /**
     * Offers the accepted models on an executor thread, and each successful offer tries to start a
     * worker. A batch of 5 with a limit of 3 starts at most 3 workers, and the rest wait in the
     * queue for them.
     */
    private void scheduleDispatch(final List<DynamicModel> commandList,final String operationType) {
        do {

            if (commandList == null || commandList.size() < 1) {
                break;
            }

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (DynamicModel model : commandList) {
                        if (offerModel(DynamicDetectingController.this,model)) {
                            runTraceStatic(DynamicDetectingController.this,operationType);
                        } else {
                            // When the queue is full, the model's expiry stamp is removed, so a
                            // run that never happened does not block the same trace in later
                            // batches.
                            expireMap.remove(model.getTrace());
                        }
                    }
                }
            });
        } while (false);
    }

    /**
     * Caps the queue at 99 entries: with 99 queued, the next model gets false. The unlocked size
     * check avoids the lock when the queue is full, and the recheck under the lock stops
     * concurrent offers from going past 99.
     */
    private boolean enqueue(DynamicModel model) {
        if (modelQueue.size() >= 99) {
            return false;
        }
        synchronized (expireStoreName) {
            do {
                if (modelQueue.size() >= 99) {
                    break;
                }
                return modelQueue.add(model);
            } while (false);
        }
        return false;
    }

    /**
     * Worker body: takes one queued model, checks it, reports, then releases its slot and
     * schedules again, so a chain of tasks keeps draining the queue one model at a time.
     */
    private void processTrace(String operationType) {
        String traceId = "-";
        String httpCmd = "-";
        int errorCode = 0;
        try {
            DynamicModel in_model = null;
            in_model = pollModel();
            // Another worker emptied the queue: the slot is released, and scheduling is retried
            // only if a model arrived meanwhile.
            if (in_model == null) {
                releaseSlot();
                if (!modelQueue.isEmpty()) {
                    scheduleTrace(operationType);
                }
                return;
            }
            traceId = in_model.getTrace();
            httpCmd = in_model.getCmdString();
            // A missing trace or command string is reported as 2001 without calling the checker.
            if (StringUtils2.isEmpty(traceId) || StringUtils2.isEmpty(httpCmd)) {
                errorCode = 2001;
            } else {
                Context context = AppContextHolder2.getInstance().getContext();
                DetectingChecker checker = DynamicDetectManager.getInstance().getChecker();
                // With no checker registered, errorCode stays 0 and the model counts as a success.
                if (checker != null) {
                    errorCode = checker.check(context, in_model);
                }
                if (errorCode == 0) {// 检测成功后记录执行时间
                    long nowTime = System.currentTimeMillis();
                    // Replaces the acceptance stamp from onCommands with the completion time and
                    // persists it for the constructor to reload; a failed check keeps only the
                    // in-memory acceptance stamp.
                    expireMap.put(traceId, nowTime);
                    PersistentStore.putLong(context, expireStoreName, traceId, nowTime);
                }
            }
        } catch (Exception e) {
            // 2003 covers any exception from the checker or the store; the report and slot release
            // below still run.
            errorCode = 2003;
            Logger2.logErrorMessage("djy_dy","dynamicDetectingController: " +  e);
        }

        // The trace and command are reported as "-" when they were never read.
        BehaviorReporter.report(httpCmd, operationType, traceId, errorCode, null);

        releaseSlot();
        // Rescheduling right after the release lets the freed slot take the next model. When the
        // queue is empty, the next task polls null, releases again and stops.
        scheduleTrace(operationType);
    }

    /**
     * Defaults are enabled and not blacklisted, and an exception keeps whatever was set before it.
     * For example, an "open" value that getIntValue cannot parse leaves open true; "open":"0"
     * gives false.
     */
    private boolean isAllowed(JSONObject responseResult, String operationType) {
        boolean open = true;
        boolean isInBlackList = false;
        try {
            open = responseResult.getIntValue(openKey) == 1;
            if (responseResult.containsKey(blackListKey)) {
                JSONArray blockList = responseResult.getJSONArray(blackListKey);
                isInBlackList = (blockList != null && blockList.contains(operationType));
            }
        } catch (Throwable throwable) {
        }

        return open && !isInBlackList;
    }

    @Override
    public void activate() {
        if (!pendingFlag.get()) {
            pendingFlag.set(true);
        }
    }
}
