/*
 * Collects cashier statistics for one business order at a time into a StandardLogRecord, then
 * stores and uploads finished records. Managers are kept per bizId in sMultiInstance, and a spare
 * sInstance serves callers with no registered bizId; createInstance reuses that spare for the next
 * order. putFieldEvent routes timing events into one of three paths: normal events are added at
 * once, while special and submit events build up in mCurrentsSpecialEvent or mCurrentEvent until a
 * new start, code 14 or submit flushes them. submit queues the record for a background thread that
 * writes it encrypted to disk, trims the folder and uploads at most four stored files. forceSubmit
 * and the static submit(LogField...) upload directly and fall back to a file only when the upload
 * fails.
 */
package com.alipay.android.msp.framework.statistics;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.framework.statistics.logfield.LogField;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldApp;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldCount;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldError;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldEvent;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldIds;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldPerformance;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldResult;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldTrade;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldVid;
import com.alipay.android.msp.framework.statistics.record.StandardLogRecord;
import com.alipay.android.msp.framework.statistics.value.LogFieldEndCode;
import com.alipay.android.msp.framework.statistics.value.PrefValue;
import com.alipay.android.msp.framework.storage.FileUtils;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.network.model.RequestConfig;
import com.alipay.android.msp.network.model.ResData;
import com.alipay.android.msp.utils.DateUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.OrderInfoUtil;
import com.alipay.android.msp.utils.Utils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志统计
 * 
 */
public class StatisticManager {

    /**
     * Lock that addLogField holds around cacheRecord.putField; the other putField calls in this
     * class do not take it.
     */
    public static final Object object = new Object();

    //用来定义锁的Object
    public static final Object eventObject = new Object();
    /**
     * Lock taken around each assignment of a new LogFieldEvent to mCurrentsSpecialEvent.
     */
    public static final Object eventSpecialObject = new Object();
    public static final Object eventSpmObject = new Object();
    /**
     * Monitor the thread started by submit() waits on, with a 300 ms timeout.
     */
    public static final Object submitObject = new Object();
    /**
     * bizId of the order set by the last createInstance, or -1 when none; destroyInstance and
     * getCurrentBizId reset it to -1, and the static submit uses it to find the manager whose
     * trade ids are copied.
     */
    public static int sCurrentBizId = -1;

    /**
     * 单例
     */
    public static StatisticManager sInstance = null;

    /**
     * 维护多个StatisticManager实例的集合
     */
    public static ConcurrentHashMap<Integer, StatisticManager> sMultiInstance = new ConcurrentHashMap<Integer, StatisticManager>();

    /**
     * 当前操作标准日志的临时记录
     */
    public StandardLogRecord cacheRecord;

    /**
     * 日志存储文件夹
     */
    public static File logFile = null;

    /**
     * Trade field parsed from the order info in createInstance; updateTradeNo fills its trade
     * number later and the static submit copies its ids.
     */
    public LogFieldTrade fieldTrade = null;

    /**
     * Static, so one end code is shared by every manager; only the getter and setter below touch
     * it.
     */
    public static int mLogFieldEndCode = LogFieldEndCode.LOGFIELD_ENDCODE_USEREXIT;

    /**
     * 当前正在操作的某个模块的事件
     */
    public LogFieldEvent mCurrentEvent = null;

    /**
     * 当前正在操作的某个模块的特殊事件
     */
    public LogFieldEvent mCurrentsSpecialEvent = null;

    /**
     * 最大本地日志记录数
     */
    public static final int MAX_LOCAL_LOG_ITEM = 4;

    /**
     * 待上传的日志记录队列
     */
    public static final BlockingQueue<StandardLogRecord> uploadLogs = new LinkedBlockingDeque<StandardLogRecord>();

    static {
        // Consumer thread started once, when the class is loaded; it loops forever and handles
        // queued records one at a time.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        // Blocks until a record is queued; submit() is the only method here that
                        // adds to the queue.
                        StandardLogRecord record = uploadLogs.take();
                        record.initializeCommonField();

                        //释放当前业务实例
                        destroyInstance(sCurrentBizId);

                        String log = record.format();
                        // The folder is trimmed before the new file is written.
                        cleanExpiresFile();

                        LogUtil.printLog("mspUploadLog", log, 1);
                        LogUtil.record(4, "phonecashiermsp#log",
                                "StatisticManager.static.UploadThread.run", log);

                        // The record's formatted text is stored encrypted at its own path, then
                        // uploaded with the other stored files below.
                        FileUtils.encryptWrite(record.getLogPath(), log);
                        record.updateLogUpdateTag(true);

                        // 上传本地日志
                        uploadLocalRecord();
                    } catch (Throwable e) {
                        LogUtil.printExceptionStackTrace(e);
                    }
                }
            }
        }).start();
    }

    /**
     * 构造函数
     */
    public StatisticManager() {
        try {
            // A failure here is only logged, so the manager still gets an empty record.
            initLogFile();
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
        cacheRecord = new StandardLogRecord();
    }

    /**
     * 添加一个Log字段记录
     *
     * @param field
     */
    private void addLogField(LogField field) {
        // Nothing is added for a null field or when cacheRecord has been set to null.
        if (field == null || this.cacheRecord == null) {
            return;
        }

        // When the record reports isHappenUpload, it and its common fields are re-initialised
        // before the new field goes in, so the field starts a reset record.
        if (cacheRecord.isHappenUpload()) {
            cacheRecord.initialize();
            cacheRecord.initializeCommonField();
        }

        try {
            synchronized (object) {
                cacheRecord.putField(field);
            }
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 清除过期日志
     *
     * 限定为最多10个文件 达到10个时删除较旧的文件
     */
    public static void cleanExpiresFile() {
        // Relies on logFile having been set by initLogFile, which the constructor and
        // createInstance call.
        File[] files = logFile.listFiles();
        // A folder holding fewer than 10 files is left as it is.
        if (files == null || files.length < 10) {
            return;
        }
        // Ascending by name, so the files whose names sort first are the ones removed.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                String l = lhs.getName();
                String r = rhs.getName();
                return l.compareTo(r);
            }
        });
        // Deletes the first length - 10 entries; with 13 files, i runs 0 to 2 and three files go,
        // leaving 10.
        for (int i = 0; i < files.length - 10; i++) {
            File file = files[i];
            if (file != null && file.exists() && file.isFile()) {
                file.delete();
                LogUtil.record(1, "phonecashiermsp#log", "StatisticManager.cleanExpiresFile",
                        "cleanExpiresFile:" + file.getName() + " has been dropped");
            }
        }
    }

    /**
     * 根据传入的整型bizId创建对应的StatisticManager实例
     * 
     * @param bizId 业务订单bizId
     * 
     */
    public static void createInstance(int bizId, Object... objects) {

        try {
            // Static reset on LogFieldEvent, done before each new order starts.
            LogFieldEvent.reset();

            StatisticManager manager;
            // A spare manager made by getInstance before any order existed is reused, so fields
            // already logged on it carry into this order's record; clearing sInstance makes the
            // next fallback lookup create a new one.
            if (sInstance != null) {
                manager = sInstance;
                sInstance = null;
            } else {
                manager = new StatisticManager();
            }
            sCurrentBizId = bizId;
            // Pending events from the reused manager are dropped, not flushed.
            manager.mCurrentEvent = null;
            manager.mCurrentsSpecialEvent = null;
            manager.cacheRecord.refreshLogTime();
            manager.cacheRecord.setLogInitTime(System.currentTimeMillis());
            // objects[0] must be the order info String; with no varargs the array access throws,
            // the catch below logs it, and no manager is registered.
            manager.fieldTrade = LogFieldTrade.analysis((String) objects[0]);
            LogFieldApp fieldApp = LogFieldApp.analysis((String) objects[0]);

            // 初始化log文件
            initLogFile();

            // 写入默认信息
            manager.fieldTrade.setProcessTime(GlobalHelper.getInstance().getProcessTime());
            manager.cacheRecord.putField(manager.fieldTrade);
            manager.cacheRecord.putField(fieldApp);
            // The manager is put in the map last, so the map only gets a manager whose trade and
            // app fields are already set.
            sMultiInstance.put(bizId, manager);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 根据传入的整型bizId释放实例
     * 
     * @param bizId 业务订单id
     */
    public static void destroyInstance(int bizId) {
        // Clears the current id whatever bizId is passed, even if it names a different order.
        sCurrentBizId = -1;
        sMultiInstance.remove(bizId);
    }

    public static int getCurrentBizId() {
        // If the current order's manager is gone from the map, the id is reset to -1 before it is
        // returned.
        if (!sMultiInstance.containsKey(sCurrentBizId)) {
            sCurrentBizId = -1;
        }
        return sCurrentBizId;
    }

    /**
     * 获取StatisticManager的实例
     */
    public static StatisticManager getInstance(int bizId) {
        // bizId -1 or an unregistered bizId falls through to the shared fallback, which is created
        // lazily under the class lock.
        if (bizId != -1 && sMultiInstance.get(bizId) != null)
            return sMultiInstance.get(bizId);

        synchronized (StatisticManager.class) {
            if (sInstance == null) {
                sInstance = new StatisticManager();
            }
        }

        return sInstance;
    }

    /**
     * 获取LogFieldEndCode
     * 
     * @return LogFieldEndCode
     */
    public static int getLogFieldEndCode() {
        return mLogFieldEndCode;
    }

    /**
     * 设置LogFieldEndCode
     */
    public static void setLogFieldEndCode(int endCode) {
        mLogFieldEndCode = endCode;
    }

    /**
     * 初始化日志文件目录
     */
    public static void initLogFile() {
        // The folder is resolved only once; a later change of the logs path in MspConfig is not
        // seen here.
        if (logFile == null) {
            logFile = new File(MspConfig.getInstance().getLogsPath());
            if (!logFile.exists()) {
                logFile.mkdirs();
            }
        }
    }

    /**
     * 追加VID
     */
    public static void putVidField(String vid) {
        LogFieldVid.appendLogVid(vid);
    }

    /**
     * True only for these six second keys, which putFieldEvent routes to the special event path.
     */
    private boolean isSpecialEvent(String secondKey) {
        return TextUtils.equals(secondKey, "bncb") || TextUtils.equals(secondKey, "bnvb")
                || TextUtils.equals(secondKey, "showTpl") || TextUtils.equals(secondKey, "openurl")
                || TextUtils.equals(secondKey, "openweb") || TextUtils.equals(secondKey, "render");
    }

    /**
     * 转换时间
     */
    public void onConvertTime() {
        // The number passed to putFieldEvent picks the handler case; code 7 carries no value, so
        // with fewer than two values it only reaches an event whose isFieldDataInvalid(7) is true.
        putFieldEvent(7);
    }

    /**
     *  复写事件开始事件，调用本方法
     *
     * @param eventType 事件类型
     * @param eventId 事件id
     * @param extra 事件说明
     */
    public void onEventStart(String eventType, String eventId, String extra) {
        // A null extra becomes "", so the call always passes three values and event 0 can start an
        // action.
        if (extra == null) {
            putFieldEvent(0, eventType, eventId, "");
        } else {
            putFieldEvent(0, eventType, eventId, extra);
        }
    }

    /**
     * 填写数据
     */
    public void onFillTime(long time) {
        // The time is passed as a string, the single value that codes 5 to 9 expect.
        putFieldEvent(8, time + "");
    }

    /**
     * 网络耗时
     */
    public void onNetCoast(String startTime) {
        putFieldEvent(10, startTime);
    }

    /**
     * 解析时间
     * 
     * @param time
     */
    public void onParseTime(long time) {
        this.putFieldEvent(6, time + "");
    }

    /**
     * 点击支付按钮
     * 
     * @param orderInfo 子订单信息
     */
    public void onPayStart(String orderInfo) {
        try {
            // Both branches pass three values with "initial" as the group and differ only in the
            // action id.
            if (OrderInfoUtil.isRewordRequest(orderInfo)) {
                putFieldEvent(0, "initial",
                        "click_rpc_checklogin", "/cashier/main");
            } else {
                putFieldEvent(0, "initial",
                        "click_rpc", "/cashier/main");
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 点击支付按钮
     *
     * @param orderInfo 子订单信息
     * @param container 容器名称
     */
    public void onPayStart(String orderInfo, String container) {
        try {
            // The reword check wins over the container name; a non-empty container replaces the
            // default action.
            if (OrderInfoUtil.isRewordRequest(orderInfo)) {
                putFieldEvent(0, "initial",
                        "click_rpc_checklogin", "/cashier/main");
            } else if (!TextUtils.isEmpty(container)) {
                putFieldEvent(0, "initial",
                        "container", container);
            } else {
                putFieldEvent(0, "initial",
                        "click_rpc", "/cashier/main");
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     *  复写事件预加载开始事件，调用本方法
     */
    public void onPre() {
        // Code 1 with no values goes to the submit path, where it calls onPreTime on
        // mCurrentEvent.
        putFieldEvent(1);
    }

    /**
     * 接收
     */
    public void onRecv(long size) {
        putFieldEvent(3, size + "");
    }

    /**
     * 接收
     */
    public void onRecv(ResData res) {
        // A null response is ignored and records no receive size.
        if (res == null)
            return;

        try {
            // The map form is measured by the private onRecv(Map) below.
            onRecv(res.toMapData());
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 接收
     */
    private void onRecv(Map<String, String> params) {
        // Counts only the characters of non-null values, not the keys; for {a:"xy", b:null,
        // c:"abc"} the size is 5.
        int size = 0;
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String value = entry.getValue();
                    if (value != null)
                        size += value.length();
                }
            }
        } catch (Exception neglected) {}

        onRecv(size);
    }

    /**
     * 发送
     */
    public void onSend(long size) {
        putFieldEvent(2, size + "");
    }

    /**
     * 发送
     */
    public void onSend(Map<String, String> params) {
        // Same measure as the receive path: value lengths summed, nulls and keys skipped.
        int size = 0;
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String value = entry.getValue();
                    if (value != null)
                        size += value.length();
                }
            }
        } catch (Exception neglected) {}

        onSend(size);
    }

    /**
     * 服务器耗时
     */
    public void onServerCoast(String startTime) {
        putFieldEvent(11, startTime);
    }

    /**
     * 展示时间
     */
    public void onShowTime(long time) {
        putFieldEvent(9, time + "");
    }

    /**
     * 展示页面
     * 
     * @param win 页面名称
     */
    public void onShowWin(String win) {
        putFieldEvent(5, win);
    }

    public void onWebViewEvent(boolean isStart, String id) {
        try {
            // Three values are passed, so routing depends on "enter"/"click" or on the id, and the
            // event only starts if it reaches a handler that handles code 0.
            putFieldEvent(0, "webview",
                    isStart ? "enter" : "click", id);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 压缩
     *
     * @param isZip 是否压缩
     */
    public void onZip(boolean isZip) {
        putFieldEvent(12, "zip", isZip ? "1" : "0", "");
    }

    /**
     * 统计
     *
     * @param group 组
     * @param keyA 子key
     * @param keyB 子子key
     */
    public void putFieldCount(String group, String keyA, String keyB) {

        // group and keyA are required, while keyB may be empty or null.
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(keyA)) {
            return;
        }

        addLogField(new LogFieldCount(group, keyA, keyB));
    }

    /**
     * 记录异常
     *
     * @param group 当前线程
     * @param keyA Class类名
     * @param keyB 异常String
     */
    public void putFieldError(String group, String keyA, String keyB) {
        // A field missing group or keyA is dropped without logging.
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(keyA)) {
            return;
        }

        addLogField(new LogFieldError(group, keyA, keyB));
    }

    /**
     * 记录异常
     *
     * @param group 当前线程
     * @param keyA Class类名
     * @param e 异常
     */
    public void putFieldError(String group, String keyA, Throwable e) {
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(keyA)) {
            return;
        }

        // Passes "" as the addition, so this overload matches the four-argument one with an empty
        // note.
        addLogField(new LogFieldError(group, keyA, e, ""));
    }

    /**
     * 记录异常
     *
     * @param group 当前线程
     * @param keyA Class类名
     * @param a addition
     * @param e 异常
     */
    public void putFieldError(String group, String keyA, Throwable e, String a) {
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(keyA)) {
            return;
        }

        addLogField(new LogFieldError(group, keyA, e, a));
    }

    /**
     * 记录异常
     *
     * @param group 当前线程
     * @param keyA Class类名
     * @param r 异常
     * @param a addition
     */
    public void putFieldSimpleError(String group, String keyA, Throwable r, String a) {
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(keyA)) {
            return;
        }

        // The addition and a short stack trace are joined into one string; a null addition shows
        // up as the text "null".
        addLogField(new LogFieldError(group, keyA, a + " "
                + LogFieldError.getStackTraceSimpleMessage(r)));
    }

    /**
     * 事件
     *
     * @param group 组
     * @param keyA 子key
     * @param value 值
     */
    public void putFieldEvent(String group, String keyA, Object value) {
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(keyA)) {
            return;
        }

        // A null value is stored as "", and any other object by its toString().
        addLogField(new LogFieldEvent(group, keyA, value == null ? "" : value.toString()));
    }

    /**
     * 事件
     *
     * @param event EventId
     * @param valus 值（可能为多个，不定长）
     */
    public void putFieldEvent(int event, String... valus) {
        // With two or more values the route depends on valus[1], then valus[2]: a special name
        // gives type 1, an action RPC gives type 2, otherwise type 0; for example (0, "x",
        // "render", "y") goes to the special path.
        int type;
        if (valus != null && valus.length >= 2) {
            if (isSpecialEvent(valus[1]) || (valus.length >= 3 && isSpecialEvent(valus[2]))) {
                type = 1;
            } else if (Utils.isActionRpcRequest(valus[1])
                    || (valus.length >= 3 && Utils.isActionRpcRequest(valus[2]))) {
                type = 2;
            } else {
                type = 0;
            }
        } else {
            // With fewer than two values, codes 5 to 9 go to the submit event first, then the
            // special event, depending on which reports isFieldDataInvalid for that code; if
            // neither does, the call records nothing.
            switch (event) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    if (mCurrentEvent != null && mCurrentEvent.isFieldDataInvalid(event)) {
                        type = 2;
                    } else if (this.mCurrentsSpecialEvent != null
                            && mCurrentsSpecialEvent.isFieldDataInvalid(event)) {
                        type = 1;
                    } else {
                        return;
                    }
                    break;
                default:
                    // Every other single-value code, such as 10 or 14, always goes to the submit
                    // path, never the special one.
                    type = 2;
                    break;
            }
        }
        switch (type) {
            case 0:
                putFieldNormalEvent(event, valus);
                break;
            case 1:
                putFieldSpecialEvent(event, valus);
                break;
            case 2:
                putFieldSubmitEvent(event, valus);
                break;
            default:
                break;
        }

    }

    private void putFieldNormalEvent(int event, String... valus) {
        try {
            // Only a start (code 0) with at least three values is recorded here, each as its own
            // LogFieldEvent added to the record at once; other codes are ignored.
            if (event == 0 && valus != null
                    && valus.length >= 3) {
                LogFieldEvent mNormalEvent = new LogFieldEvent(valus[0], valus[1], valus[2]);
                addLogField(mNormalEvent);

            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    private void putFieldSpecialEvent(int event, String... valus) {
        try {
            // With no current special event, a non-start code only creates an empty one and its
            // own value is dropped.
            if (this.mCurrentsSpecialEvent == null && event != 0) {
                synchronized (eventSpecialObject) {
                    this.mCurrentsSpecialEvent = new LogFieldEvent();
                }
                return;
            }

            if (valus == null) {
                return;
            }

            switch (event) {
                case 0:
                    //先存入
                    if (this.mCurrentsSpecialEvent != null) {
                        // The previous special event is added to the record before it is replaced,
                        // so each start closes the one before it.
                        addLogField(this.mCurrentsSpecialEvent);
                    }
                    synchronized (eventSpecialObject) {
                        this.mCurrentsSpecialEvent = new LogFieldEvent();
                    }
                    // Needs three values; with only two, the index throws, the catch logs it, and
                    // the new event stays empty.
                    this.mCurrentsSpecialEvent.onActionStart(valus[0], valus[1], valus[2]);
                    break;

                case 5:
                    // Codes 5 to 16 read only valus[0]; code 7 reads no value.
                    this.mCurrentsSpecialEvent.onShowWinName(valus[0]);
                    break;

                case 6:
                    this.mCurrentsSpecialEvent.onParseTime(valus[0]);
                    break;

                case 7:
                    this.mCurrentsSpecialEvent.onConvertTime();
                    break;

                case 8:
                    this.mCurrentsSpecialEvent.onFillDate(valus[0]);
                    break;

                case 9:
                    this.mCurrentsSpecialEvent.onShowTime(valus[0]);
                    break;

                case 10:
                    this.mCurrentsSpecialEvent.onNetCoast(valus[0]);
                    break;
                case 15:
                    this.mCurrentsSpecialEvent.onUpdateActionInfo(valus[0]);
                    break;

                case 16:
                    this.mCurrentsSpecialEvent.onUpdateActionType(valus[0]);
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 提交类事件处理
     *
     * @param event 事件
     */
    private void putFieldSubmitEvent(int event, String... valus) {
        try {
            // Same rule as the special path: a first non-start code only creates an empty current
            // event.
            if (mCurrentEvent == null && event != 0) {
                synchronized (eventObject) {
                    this.mCurrentEvent = new LogFieldEvent();
                }
                return;
            }
            if (valus == null) {
                return;
            }
            switch (event) {
                case 0:
                    //先存入
                    if (this.mCurrentEvent != null) {
                        // Flushes the previous submit event into the record before a new action
                        // starts.
                        addLogField(this.mCurrentEvent);
                    }
                    synchronized (eventObject) {
                        this.mCurrentEvent = new LogFieldEvent();
                    }
                    this.mCurrentEvent.onActionStart(valus[0], valus[1], valus[2]);
                    break;

                case 1:
                    // Code 1 uses no value, so an empty values array is enough.
                    this.mCurrentEvent.onPreTime();
                    break;

                case 5:
                    this.mCurrentEvent.onShowWinName(valus[0]);
                    break;

                case 6:
                    this.mCurrentEvent.onParseTime(valus[0]);
                    break;

                case 7:
                    this.mCurrentEvent.onConvertTime();
                    break;

                case 8:
                    this.mCurrentEvent.onFillDate(valus[0]);
                    break;

                case 9:
                    this.mCurrentEvent.onShowTime(valus[0]);
                    break;

                case 10:
                    this.mCurrentEvent.onNetCoast(valus[0]);
                    break;

                case 11:
                    this.mCurrentEvent.onServerCoast(valus[0]);
                    break;

                case 2:
                    this.mCurrentEvent.onSend(valus[0]);
                    break;

                case 3:
                    this.mCurrentEvent.onRecv(valus[0]);
                    break;

                case 14:
                    // Code 14 flushes and clears the current event; the next non-start code then
                    // only creates an empty event.
                    addLogField(mCurrentEvent);
                    synchronized (eventObject) {
                        this.mCurrentEvent = null;
                    }
                    break;

                case 15:
                    this.mCurrentEvent.onUpdateActionInfo(valus[0]);
                    break;

                case 16:
                    this.mCurrentEvent.onUpdateActionType(valus[0]);
                    break;
                default:
                    break;

            }

        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 统计
     *
     * @param group 组
     * @param keyA a
     * @param value value
     */
    public void putFieldPref(String group, String keyA, String value) {

        // All three arguments are required; an empty value is rejected here, before parsing.
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(keyA) || TextUtils.isEmpty(value)) {
            return;
        }

        try {
            // The value must parse as a long and be above the group's threshold; with a threshold
            // of 100, "80" is dropped and "150" kept, and a non-numeric value is logged and
            // dropped.
            if (Long.valueOf(value) <= PrefValue.perfLogThresholdMillisOf(group)) {
                return;
            }
        } catch (Throwable t) {
            LogUtil.printExceptionStackTrace(t);
            return;
        }

        addLogField(new LogFieldPerformance(group, keyA, value));
    }

    /**
     * Captures the 3 to 10 digits inside braces after "resultStatus=".
     */
    public static final Pattern resultPattner = Pattern.compile("resultStatus=\\{(\\d{3,10})\\}");

    /**
     * 结果
     *
     * @param resultString 结果string
     * @param lastPageName addition
     */
    public void putFieldResult(String resultString, String lastPageName) {
        try {
            LogFieldResult mResult = new LogFieldResult();
            // A null resultString makes matcher throw, the catch logs it, and no result is
            // recorded.
            Matcher m = resultPattner.matcher(resultString);
            // "resultStatus={6001};memo={}" stores "6001"; a string with no match is stored whole.
            if (m.find()) {
                mResult.setResult(m.group(1));
            } else {
                mResult.setResult(resultString);
            }
            mResult.setLastPage(lastPageName);
            // Carries the record's init time, set in createInstance, into the result field.
            mResult.setLogInitTime(this.cacheRecord.getLogInitTime());
            addLogField(mResult);
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 批量添加日志字段
     */
    public void putFields(List<LogField> fields) {
        // Each field goes through addLogField, so null entries are skipped one by one.
        if (fields == null || fields.size() <= 0) {
            return;
        }

        for (LogField field : fields) {
            addLogField(field);
        }
    }

    /**
     * 检查请求参数缺失并记录错误
     *
     * @param params 请求参数
     * @param mspReqData msp请求数据
     * @param requestConfig 请求配置
     * @param operationType 操作类型
     */
    public void putSubmitValueError(final Map<String, String> params, final JSONObject mspReqData,
            final RequestConfig requestConfig, final String operationType) {
        // The checks run on a TaskHelper thread, and each missing value is logged through
        // putFieldError in group "de" on this manager.
        TaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (mspReqData != null) {
                    // A key counts as missing when it is absent or its string is empty.
                    if (!mspReqData.containsKey("action") || TextUtils.isEmpty(mspReqData.getString("action"))) {
                        putFieldError("de", "mspm_action", "");
                    }
                    if (!mspReqData.containsKey("bp") || TextUtils.isEmpty(mspReqData.getString("bp"))) {
                        putFieldError("de", "mspm_bp", "");
                    }
                    if (!mspReqData.containsKey("session") || TextUtils.isEmpty(mspReqData.getString("session"))) {
                        // 模板获取请求不要求session
                        if (requestConfig == null || !TextUtils.equals(requestConfig.getType(), "tpl")
                                || !TextUtils.equals(requestConfig.getMethod(), "get")) {
                            putFieldError("de", "mspm_session", "");
                        }
                    }
                    if (!mspReqData.containsKey("tid") || TextUtils.isEmpty(mspReqData.getString("tid"))) {
                        putFieldError("de", "mspm_tid", "");
                    }
                }

                if (params == null) {
                    return;
                }

                // The login-check operation has its own, longer list of required params with "fm_"
                // error keys; every other operation uses the "cm_" checks below.
                if ("alipay.msp.cashier.dispatch.logincheck.v2".equals(operationType)) {
                    if (TextUtils.isEmpty(params.get("api_nsp"))) {
                        putFieldError("de", "fm_api_nsp", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("api_nm"))) {
                        putFieldError("de", "fm_api_nm", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("action"))) {
                        putFieldError("de", "fm_action", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("synch"))) {
                        putFieldError("de", "fm_synch", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("decay"))) {
                        putFieldError("de", "fm_decay", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("external_info"))) {
                        putFieldError("de", "fm_external_info", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("user_id"))) {
                        putFieldError("de", "fm_user_id", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("subua1"))) {
                        putFieldError("de", "fm_subua1", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("subua2"))) {
                        putFieldError("de", "fm_subua2", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("mqp_apiver"))) {
                        putFieldError("de", "fm_mqp_apiver", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("mqp_bp"))) {
                        putFieldError("de", "fm_mqp_bp", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("mqp_tid"))) {
                        putFieldError("de", "fm_mqp_tid", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("utdid"))) {
                        putFieldError("de", "fm_mqp_utdid", operationType);
                    }
                    String ua = params.get("mqp_ua");
                    // A present mqp_ua without the ")(1)(" segment gives an apdidToken error; an
                    // empty mqp_ua is reported by the next check instead.
                    if (!TextUtils.isEmpty(ua) && !ua.contains(")(1)(")) {
                        putFieldError("de", "fm_mqp_apdidToken", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("mqp_ua"))) {
                        putFieldError("de", "fm_mqp_ua", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("subua3"))) {
                        putFieldError("de", "fm_mqp_subua3", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("mqp_pa"))) {
                        putFieldError("de", "fm_mqp_pa", operationType);
                    }
                } else {
                    if (TextUtils.isEmpty(params.get("action"))) {
                        putFieldError("de", "cm_action", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("mqp_bp"))) {
                        putFieldError("de", "cm_mqp_bp", operationType);
                    }
                    // The session error is logged only when both mqp_ua and session are empty.
                    if (TextUtils.isEmpty(params.get("mqp_ua"))
                            && TextUtils.isEmpty(params.get("session"))) {
                        putFieldError("de", "cm_mqp_session", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("mqp_apiver"))) {
                        putFieldError("de", "cm_mqp_apiver", operationType);
                    }
                    if (TextUtils.isEmpty(params.get("mqp_tid"))) {
                        // A missing tid is reported only when requestConfig is present and its
                        // method is not "gentid"; with a null config nothing is logged.
                        if (requestConfig != null && !TextUtils.equals(requestConfig.getMethod(), "gentid")) {
                            putFieldError("de", "cm_mqp_tid", operationType);
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除当次上传的日志文件。
     */
    public void removeLogFile() {
        // Deletes the file at cacheRecord's log path on a TaskHelper thread; an empty path or a
        // missing file is skipped.
        TaskHelper.execute(new Runnable() {
            public void run() {
                try {
                    if (cacheRecord != null) {
                        String logPath = cacheRecord.getLogPath();

                        if (!TextUtils.isEmpty(logPath)) {
                            File mFile = new File(logPath);
                            if (mFile.exists() && mFile.isFile())
                                mFile.delete();
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        });
    }

    /**
     * 保存当次上传的日志文件
     */
    public void saveLogFile() {
        // Writes the current record to its path on a TaskHelper thread, trimming the folder first;
        // the record is not queued for upload.
        TaskHelper.execute(new Runnable() {
            public void run() {
                try {
                    if (cacheRecord != null) {
                        cacheRecord.initializeCommonField();
                        String log = cacheRecord.format();
                        cleanExpiresFile();

                        FileUtils.encryptWrite(cacheRecord.getLogPath(), log);
                    }
                } catch (Throwable e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        });
    }

    /**
     * 更新TradeNo
     * 
     * @param tradeNo 新的tradeNo
     */
    public void updateTradeNo(String tradeNo) {
        // Only the placeholder "-" trade number is replaced, and only by a non-empty value, so a
        // known number is never overwritten.
        if (fieldTrade != null && TextUtils.equals(fieldTrade.getTradeNo(), "-")
                && !TextUtils.isEmpty(tradeNo)) {
            fieldTrade.setTradeNo(tradeNo);
            if (this.cacheRecord != null) {
                // putField is called again so the record holds the updated trade field.
                cacheRecord.putField(fieldTrade);
            }
        }
    }

    /**
     * 更新UserId
     */
    public void updateUserId(String userId) {
        try {
            // 更新总日志记录的userId
            if (cacheRecord != null) {
                // The userId goes both into the record's ids field, when the record has one, and
                // into the logging context.
                LogFieldIds fieldIds = cacheRecord.getIdsField();
                if (fieldIds != null) {
                    fieldIds.setUserId(userId);
                    cacheRecord.putField(fieldIds);
                }
            }

            // 更新LogContext的userId
            LoggerFactory.getLogContext().setUserId(userId);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    /**
     * 获取当前的bizType
     */
    @NonNull
    public String getCurrentBizType() {
        // Never returns null: no trade field or no biz type gives "".
        if (fieldTrade == null) {
            return "";
        }
        String result = fieldTrade.getBizType();
        if (result == null) {
            return "";
        }
        return result;
    }

    /**
     * 提交
     *
     * 等待300毫秒后将当前记录加入上传队列
     */
    public synchronized void submit() {
        // Each call starts a new thread; the method lock covers only starting it, not the 300 ms
        // wait.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (submitObject) {
                        submitObject.wait(300);
                    }
                    // Pending submit and special events are added to the record and cleared before
                    // it is queued.
                    if (mCurrentEvent != null) {
                        addLogField(mCurrentEvent);
                        mCurrentEvent = null;
                    }

                    if (mCurrentsSpecialEvent != null) {
                        addLogField(mCurrentsSpecialEvent);
                        mCurrentsSpecialEvent = null;
                    }
                    // The record object itself is queued, so fields added before the upload thread
                    // formats it also go into the log.
                    uploadLogs.add(cacheRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 立即提交当前记录，失败时写入本地
     */
    public synchronized void forceSubmit() {
        // Runs on the caller's thread; pending events go in with putField directly, so
        // addLogField's lock and reset do not apply.
        if (this.cacheRecord == null) {
            this.cacheRecord = new StandardLogRecord();
        }

        if (this.mCurrentEvent != null) {
            cacheRecord.putField(mCurrentEvent);
            mCurrentEvent = null;
        }

        if (this.mCurrentsSpecialEvent != null) {
            cacheRecord.putField(mCurrentsSpecialEvent);
            mCurrentsSpecialEvent = null;
        }

        cacheRecord.initializeCommonField();
        String log = cacheRecord.format();

        LogUtil.printLog("mspUploadLog", log, 1);

        // An empty log is neither uploaded nor written; a log whose upload fails is stored
        // encrypted for uploadLocalRecord to retry.
        if (!TextUtils.isEmpty(log) && !uploadTask.request(log)) {
            FileUtils.encryptWrite(cacheRecord.getLogPath(), log);
            cacheRecord.updateLogUpdateTag(true);
        }
    }

    /**
     * 提交
     *
     * @param field 日志内容（同样可能有多个）
     */
    public static void submit(LogField... field) {
        // Uses "cashier_log" as the biz type of the trade field.
        submit("cashier_log", field);
    }

    /**
     * 提交
     *
     * @param bizType 业务类型
     * @param field 日志内容（同样可能有多个）
     */
    public static void submit(final String bizType, final LogField... field) {
        // A call with no fields starts no thread.
        if (field == null || field.length == 0) {
            return;
        }

        LogUtil.record(4, "phonecashiermsp#log", "StatisticManager.submit", "Fields LogApi:" + SDKConfig.getLogAPI());

        // Each call builds its own new record on a new thread and leaves any manager's cacheRecord
        // as it is.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Without an application context the fields are dropped without a log line.
                    if (GlobalHelper.getInstance().getContext() == null) {
                        return;
                    }

                    // 初始化log文件
                    initLogFile();

                    // 创建Record
                    StandardLogRecord record = new StandardLogRecord();
                    record.initializeCommonField();

                    // 创建TradeField
                    LogFieldTrade fieldTrade = new LogFieldTrade();
                    fieldTrade.setBizType(bizType);

                    // 复制信息
                    final StatisticManager statisticManager = sMultiInstance.get(sCurrentBizId);
                    if (statisticManager != null && statisticManager.fieldTrade != null) {
                        fieldTrade.setTradeNo(statisticManager.fieldTrade.getTradeNo());
                        fieldTrade.setOutTradeNo(statisticManager.fieldTrade.getOutTradeNo());
                        fieldTrade.setOutTradeType(statisticManager.fieldTrade.getOutTradeType());
                        fieldTrade.setUserId(statisticManager.fieldTrade.getUserId());
                        fieldTrade.setPartnerId(statisticManager.fieldTrade.getPartnerId());
                    }
                    record.putField(fieldTrade);

                    // 装填具体Field
                    for (LogField f : field) {
                        record.putField(f);
                    }

                    // 写入日志
                    String log = record.format();
                    // The upload is tried first, and the record is written to disk only when the
                    // upload fails.
                    if (!TextUtils.isEmpty(log) && !uploadTask.request(log)) {
                        FileUtils.encryptWrite(record.getLogPath(), log);
                    }

                    LogUtil.printLog("mspUploadLog", log, 1);

                    //清空缓存的VID
                    LogFieldVid.resetLogVid();

                    LogUtil.record(4, "phonecashiermsp#log", "StatisticManager.submit(LogField...)", "logs > " + log);

                } catch (Exception e) {
                    LogUtil.record(8, "phonecashiermsp#log", "StatisticManager.submit(LogField...)", e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 上传本地记录
     */
    public static void uploadLocalRecord() {

        LogUtil.record(4, "phonecashiermsp#log", "StatisticManager::uploadLocalRecord", "Fields LogApi:" + SDKConfig.getLogAPI());

        // Lists the folder from the configured path directly, so it does not depend on logFile
        // being set.
        File[] files = new File(MspConfig.getInstance().getLogsPath()).listFiles();
        int itemCount = 0;
        if (files == null || files.length <= 0) {
            return;
        }

        // 文件名降序排列（即文件名大的在前）
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                String l = lhs.getName();
                String r = rhs.getName();
                return r.compareTo(l);
            }
        });

        for (File item : files) {
            // 如果达到了上报数量上限 则等待下次触发再上报
            if (++itemCount > MAX_LOCAL_LOG_ITEM) {
                break;
            }
            try {
                final String content = FileUtils.decryptRead(item);

                // A file that decrypts to empty content is deleted without being uploaded.
                if (TextUtils.isEmpty(content)) {
                    FileUtils.delete(item);
                } else {

                    String time = "(" + DateUtil.format() + ")";
                    // The last character of the content is replaced by ",(time)]", so "[a,b]" is
                    // sent as "[a,b,(time)]" with the current formatted date as time.
                    String addition = content.substring(0, content.length() - 1) + "," + time + "]";
                    // A file is deleted only after a successful upload; a failed one stays for a
                    // later call.
                    if (uploadTask.request(addition))

                        FileUtils.delete(item);
                }

            } catch (Throwable e) {
                LogUtil.record(8, "phonecashiermsp#log", "StatisticManager.uploadLocalRecord", e.getMessage());
            }
        }
    }

    /**
     * One upload task shared by forceSubmit, the static submit and uploadLocalRecord.
     */
    public static LogUploadTask uploadTask = new LogUploadTask();
}
