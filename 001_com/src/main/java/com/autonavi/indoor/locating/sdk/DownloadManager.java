/*
 * Keeps locating fingerprint data for each building and locating method (WIFI or BLE) in step with
 * a server, and uploads records, by passing DownloadTask objects between two HandlerThreads. The
 * manager thread runs one state step at a time from a priority list. It loads cached state through
 * JNIWrapper, builds a request and hands the task to the HTTP thread, which performs a blocking
 * POST, switches the task to the matching decode step and hands it back. Per-building state lives
 * in mBuildingFingers and is shared by the tasks of the same building and method, and results
 * reach callers as messages on the Handler each task carries. Teardown waits until both destroy
 * paths have released their side, and the caller then blocks until the manager thread has quit
 * both threads.
 */
package com.autonavi.indoor.locating.sdk;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.autonavi.indoor.locating.data.ScanData;
import com.autonavi.indoor.locating.lib.JNIWrapper;
import com.autonavi.indoor.locating.lib.LocatingConfig;
import com.autonavi.indoor.locating.lib.URLCoder;
import com.autonavi.indoor.locating.sdk.LocatingManager.LocatingMethod;
import com.autonavi.indoor.locating.utils.MapLog;
import com.autonavi.indoor.locating.utils.MapUtils;
import com.autonavi.indoor.locating.utils.RecordResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

public class DownloadManager {
    
    /**
     * Volatile so the unlocked first null check in getInstance sees a fully built instance.
     * destroyReally sets it back to null, after which every public entry point and both handler
     * callbacks return early, and the next getInstance builds a fresh manager with new threads.
     */
    static volatile DownloadManager mInstance;

    /**
     * Creates the singleton with double-checked locking on the class, the same lock that destroy
     * and destroyByLocation hold. JNIWrapper.startJni with the configured SQLite path is called on
     * every call, not just the first, so each call, including the first one after destroy() has
     * called stopJni, passes through startJni again.
     */
    public static DownloadManager getInstance() {
        MapLog.logd("getInstance:" + mInstance);
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }

        // Start JNI
        JNIWrapper.startJni(LocatingConfig.getInstance().mSqlitePath, false);

        return mInstance;
    }

    /**
     * Handshake between a destroy caller and the manager thread: the caller closes it, posts
     * MSG_DESTROY and blocks, and destroyReally opens it after quitting the threads. Because the
     * caller blocks until the manager thread handles that message, neither destroy method may be
     * called on the manager thread itself.
     */
    static ConditionVariable mDestoryCondition = new ConditionVariable();
    /**
     * Release flags for the two kinds of user. destroy() sets mDestroyByDownload and
     * destroyByLocation() sets mDestroyByLocation, while the network download overload clears the
     * first and the scan-list overload clears the second. Both start true, so with no download
     * requested a single call to either method tears down. Example: after download(bid, WIFI,
     * network, h) and download(bid, WIFI, infos, h), destroy() alone leaves the instance running,
     * and a later destroyByLocation() finds mDestroyByDownload true and tears down.
     */
    static boolean mDestroyByDownload = true;
    static boolean mDestroyByLocation = true;

    /**
     * Releases the network-download side. Only if the location side is already released does it
     * cancel pending low-priority work, have the manager thread run destroyReally, wait for it and
     * call stopJni. Everything runs under the class lock, so getInstance cannot create a new
     * instance in between, and any Throwable is logged, not thrown.
     */
    public static void destroy() {
        try {
            synchronized (DownloadManager.class) {
                mDestroyByDownload = true;
                MapLog.logd("mDestroyByDownload:" + mDestroyByDownload + ", mDestroyByLocation:" + mDestroyByLocation);
                if (mDestroyByLocation) {
                    if (mInstance != null) {
                        mInstance.cancelDownload();

                        // Closing before posting makes block() wait for this teardown's open()
                        // rather than return because of an earlier one. removeMessages keeps a
                        // second MSG_DESTROY from queuing behind this one.
                        mDestoryCondition.close();
                        mInstance.mManagerHandler.removeMessages(MSG_DESTROY);
                        mInstance.mManagerHandler.sendEmptyMessage(MSG_DESTROY);
                        mDestoryCondition.block();
                    }

                    // Stop JNI
                    JNIWrapper.stopJni(false);
                }
            }
        }
        catch (Throwable e) {
            MapLog.logd(e);
        }
    }

    /**
     * Same teardown as destroy(), run when the network-download side is already released, except
     * that JNI is left running. The return value is mDestroyByDownload read after the lock is
     * released, so true tells the caller the teardown condition held.
     */
    public static boolean destroyByLocation() {
        try {
            synchronized (DownloadManager.class) {
                mDestroyByLocation = true;
                MapLog.logd("mDestroyByDownload:" + mDestroyByDownload + ", mDestroyByLocation:" + mDestroyByLocation);
                if (mDestroyByDownload) {
                    if (mInstance != null) {
                        mInstance.cancelDownload();

                        mDestoryCondition.close();
                        mInstance.mManagerHandler.removeMessages(MSG_DESTROY);
                        mInstance.mManagerHandler.sendEmptyMessage(MSG_DESTROY);
                        mDestoryCondition.block();
                    }
                }
            }
        }
        catch (Throwable e) {
            MapLog.logd(e);
        }
        
        return mDestroyByDownload;
    }

    /**
     * Result of public calls and internal steps. isDownloaded(DownloadTask) sends ret.ordinal() as
     * arg1 of message 46, so reordering or inserting constants changes the numbers receivers see.
     */
    public enum DownloadCode {
        OK,
        
        ERROR,
        COMPLETE,
        PARTIAL,
        CANCEL,
        PROGRESS,
        EXIST,
        NOTHING
    }

    /**
     * Reason codes carried in arg1 of error messages. Steps pass ERROR, and sendTaskResult(task,
     * msg, result) replaces it with one of the three specific codes; other values, such as retry
     * counts, are sent as they are.
     */
    public static final int ERROR = -100;
    public static final int ERROR_NETWORK = -101;
    public static final int ERROR_NETWORK_TYPE = -102;
    public static final int ERROR_SERVER = -103;

    /**
     * Non-error reasons: CODE_NOTHING goes with message 7 when the building lists no idents, and
     * CODE_PROGRESS goes with message 32 after a downloaded batch was saved.
     */
    public static final int CODE_NOTHING = 100;
    public static final int CODE_PROGRESS = 101;
    
    /**
     * A task keeps two of these. mTaskType is what was requested and decides whether a step
     * continues to the fingerprint download, and mWorkType is the next step for
     * download(DownloadTask) to run. The HTTP thread turns CHECKVERSION, DOWNLOADFINGER and
     * UPLOADRECORD into their DECODE counterparts after the HTTP call.
     */
    enum DownloadTaskType {
        CHECKVERSION,
        DOWNLOADFINGER,
        DECODEVERSION,
        DECODEFINGER,
        UPLOADRECORD,
        DECODEUPLOAD,
        CLEARCACHE,
        ISDOWNLOADED
    }

    /**
     * HIGH tasks go to the head of a queue and are never dropped by cancelDownload; LOW tasks go
     * to the tail.
     */
    enum DownloadTaskPriority {
        LOW,
        HIGH
    }

    /**
     * Shared states for a finger's version check, its fingerprint download and each ident in
     * mIdentFingers.
     */
    enum DownloadStatus {
        NotDownload,
        Downloading,
        Downloaded,
        DownloadError
    }

    /**
     * Set by httpDownload: RESPONSE_ALL after a 200 reply was read, RESPONSE_PARTIAL when an
     * exception cut the read after some bytes, and RESPONSE_NONE otherwise.
     */
    enum HttpResponseType {
        RESPONSE_NONE,
        RESPONSE_PARTIAL,
        RESPONSE_ALL
    }

    /**
     * One request travelling through every step and both threads, with its fields overwritten as
     * it goes. mDownloadNetwork is initialised from mConfig, so tasks can only be built after the
     * constructor has set mConfig. mFinger is attached by getBuildingFinger and is the same object
     * stored in mBuildingFingers.
     */
    class DownloadTask {
        DownloadTaskPriority mPriority = DownloadTaskPriority.LOW;
        String mBuildingId = "";
        LocatingMethod mFingerType = LocatingMethod.WIFI;
        DownloadTaskType mTaskType = DownloadTaskType.CHECKVERSION;
        DownloadTaskType mWorkType = DownloadTaskType.CHECKVERSION;
        /**
         * Counts failed decodes. decodeVersion and decodeFinger re-queue a HIGH task while the
         * count is below 3, after 1000 ms, and a LOW task while it is below 10, after 2000 ms.
         */
        int mRetryTimes = 0;
        int mDownloadNetwork = mConfig.getDownloadNetworkType();
        /**
         * Scanned idents to fetch first. downloadBuildingFinger replaces it with the batch it
         * requests, which decodeFinger then uses to reset idents that did not arrive, and then
         * clears.
         */
        ArrayList<ScanData> mInfos = new ArrayList<ScanData>();
        byte [] mRequestBuffer;
        String mRequestUrl = "";
        byte [] mResponseBuffer;
        HttpResponseType mResponseType = HttpResponseType.RESPONSE_NONE;
        Handler mHandler;
        BuildingFinger mFinger;
        Object mObject;

        @Override
        public String toString() {
            return mBuildingId + "," + mFingerType + "," + mTaskType + "," + mWorkType + "," + mPriority + ",Infos:" + MapUtils.length(mInfos) + ",Request:" + MapUtils.length(mRequestBuffer) + ",Response:" + MapUtils.length(mResponseBuffer) + "," + mFinger;
        }
    }

    /**
     * Cached state for one building and locating method. mVer is the version known locally, loaded
     * from or saved to the JNI store, and mVersion is the one last reported by the server;
     * decodeVersion compares them. mLoaded stops loadBuildingFinger from reading the store twice
     * until clearCache resets it.
     */
    class BuildingFinger {
        boolean mLoaded = false;
        DownloadStatus mCheckStatus = DownloadStatus.NotDownload;
        DownloadStatus mDownloadStatus = DownloadStatus.NotDownload;
        int mVer = 0;
        int mVersion = 0;
        int mAlgorithm = 0;
        HashMap<String, DownloadStatus> mIdentFingers = new HashMap<String, DownloadStatus>();
        
        @Override
        public String toString() {
            return mCheckStatus + "," + mDownloadStatus + ",Ver:" + mVersion + ",Algo:" + mAlgorithm + ",Count:" + MapUtils.length(mIdentFingers);
        }
    }

    /**
     * Expected first short of a response. The MACLIST codes apply to version-check replies parsed
     * by checkBuildingFingerDecode and the FINGERPRINT codes to fingerprint replies parsed by
     * downloadBuildingFingerDecode, each matched against the task's method.
     */
    static final short ACTIONGCODE_FINGERPRINT_WIFI = 0x0000;
    static final short ACTIONGCODE_MACLIST_WIFI = 0x0001;
    static final short ACTIONGCODE_FINGERPRINT_BLE = 0x0100;
    static final short ACTIONGCODE_MACLIST_BLE = 0x0101;

    /**
     * Both handlers understand MSG_ADDTASK and MSG_NEXTTASK; only the manager handler acts on
     * MSG_DESTROY.
     */
    static final int MSG_ADDTASK = 100;
    static final int MSG_NEXTTASK = MSG_ADDTASK + 1;
    static final int MSG_DESTROY = MSG_ADDTASK + 4;

    /**
     * While set, addTask drops LOW tasks whose next step is CHECKVERSION or DOWNLOADFINGER, which
     * stops the background batch loop, while decode steps and HIGH tasks still pass. Only the
     * network download overload clears it.
     */
    boolean mCancelDownload = false;
    
    public DownloadCode cancelDownload() {
        mCancelDownload = true;
        MapLog.logd("mCancelDownload=" + mCancelDownload);
        return DownloadCode.OK;
    }

    ConfigManager mConfig;
    
    /**
     * Manager queue, changed only inside mManagerCallback on the manager thread; debugInfo only
     * reads it.
     */
    ArrayList<DownloadTask> mManagerTaskList;
    HandlerThread mManagerThread;
    Handler mManagerHandler;
    /**
     * Manager loop. MSG_ADDTASK inserts HIGH tasks at the head and LOW ones at the tail: with [L1,
     * L2] queued, adding H gives [H, L1, L2], and then adding L3 gives [H, L1, L2, L3].
     * MSG_NEXTTASK pops the head, runs one step and asks for the next, so the list drains one task
     * per message. Throwables are logged, so one failing step does not stop the thread.
     */
    Handler.Callback mManagerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (mInstance == null) {
                    MapLog.logd("mInstance == null");
                    return false;
                }
                
                MapLog.logd(msg.toString());
                
                if (msg.what == MSG_ADDTASK) {
                    DownloadTask task = (DownloadTask) msg.obj;

                    // 根据优先级决定，放在后面
                    int pos = 0;
                    if (task.mPriority == DownloadTaskPriority.LOW)
                        pos = mManagerTaskList.size();
                    mManagerTaskList.add(pos, task);
                    nextTask(mManagerHandler);
                }
                else if (msg.what == MSG_NEXTTASK) {
                    if (mManagerTaskList.size() > 0) {
                        DownloadTask task = mManagerTaskList.remove(0);
                        // The step runs under the instance lock, which the synchronous
                        // isDownloaded also takes, so that call never sees mBuildingFingers
                        // halfway through a step.
                        synchronized (DownloadManager.this) {
                            download(task);
                        }
                        nextTask(mManagerHandler);
                    }
                }
                else if (msg.what == MSG_DESTROY) {
                    destroyReally();
                }
                else {
                    MapLog.logd(msg.toString());
                }
            }
            catch (Throwable e) {
                MapLog.logd(e);
            }
            
            return false;
        }
    };

    /**
     * HTTP queue, changed only inside mDownloadCallback on the HTTP thread.
     */
    ArrayList<DownloadTask> mDownloadTaskList;
    HandlerThread mDownloadThread;
    Handler mDownloadHandler;
    /**
     * HTTP loop: pops one task, runs the blocking httpDownload on this thread, advances the work
     * type to its decode step and hands the task back to the manager queue. The HTTP result is
     * only logged here; decode steps judge the reply by mResponseType and mResponseBuffer.
     */
    Handler.Callback mDownloadCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (mInstance == null) {
                    MapLog.logd("mInstance == null");
                    return false;
                }
                
                MapLog.logd(msg.toString());
                
                if (msg.what == MSG_ADDTASK) {
                    DownloadTask task = (DownloadTask) msg.obj;

                    // 根据优先级决定，放在后面
                    int pos = 0;
                    if (task.mPriority == DownloadTaskPriority.LOW)
                        pos = mDownloadTaskList.size();
                    mDownloadTaskList.add(pos, task);
                    nextTask(mDownloadHandler);
                }
                else if (msg.what == MSG_NEXTTASK) {
                    if (mDownloadTaskList.size() > 0) {
                        DownloadTask task = mDownloadTaskList.remove(0);

                        MapLog.logd("ret=" + httpDownload(task));

                        if (task.mWorkType == DownloadTaskType.CHECKVERSION)
                            task.mWorkType = DownloadTaskType.DECODEVERSION;
                        else if (task.mWorkType == DownloadTaskType.DOWNLOADFINGER)
                            task.mWorkType = DownloadTaskType.DECODEFINGER;
                        else if (task.mWorkType == DownloadTaskType.UPLOADRECORD)
                            task.mWorkType = DownloadTaskType.DECODEUPLOAD;

                        MapLog.logd(task.toString());

                        // Because mWorkType is now a DECODE type, the cancel filter in addTask
                        // lets it through, so a reply is still decoded after cancelDownload.
                        addTask(mManagerHandler, task);
                        nextTask(mDownloadHandler);
                    }
                }
                else {
                    MapLog.logd(msg.toString());
                }
            }
            catch (Throwable e) {
                MapLog.logd(e);
            }
            
            return false;
        }
    };

    /**
     * Maps building id to locating method to BuildingFinger. Entries are created by
     * getBuildingFinger and never removed; clearCache only empties their ident maps.
     */
    HashMap<String, HashMap<LocatingMethod, BuildingFinger>> mBuildingFingers;
    
    /**
     * mConfig must be set before any DownloadTask is built, since a task's field initializer reads
     * it. Each instance starts its own manager and HTTP threads, which destroyReally quits.
     */
    DownloadManager() {
        MapLog.logd("");

        mConfig = ConfigManager.getInstance();

        mManagerTaskList = new ArrayList<DownloadTask>();
        mDownloadTaskList = new ArrayList<DownloadTask>();
        mBuildingFingers = new HashMap<String, HashMap<LocatingMethod, BuildingFinger>>();
        
        mManagerThread = new HandlerThread("DownloadManager");
        mManagerThread.start();
        mManagerHandler = new Handler(mManagerThread.getLooper(), mManagerCallback);

        mDownloadThread = new HandlerThread("DownloadHttp");
        mDownloadThread.start();
        mDownloadHandler = new Handler(mDownloadThread.getLooper(), mDownloadCallback);
    }

    /**
     * Requests a background download with LOW priority, mTaskType DOWNLOADFINGER and mWorkType
     * left at CHECKVERSION, so the version check runs first and then leads into the batch loop.
     * Clearing mCancelDownload keeps an earlier cancelDownload from dropping this task. OK only
     * means the task was handed on; results come as messages on handler.
     */
    public DownloadCode download(String bid, LocatingMethod fingerType, int downloadNetwork, Handler handler) {
        try {
            if (mInstance == null) {
                MapLog.logd("mInstance == null");
                return DownloadCode.ERROR;
            }
            mDestroyByDownload = false;

            if (MapUtils.isEmpty(bid)) {
                MapLog.logd("bid:" + bid);
                return DownloadCode.ERROR;
            }

            mCancelDownload = false;

            DownloadTask task = new DownloadTask();
            task.mTaskType = DownloadTaskType.DOWNLOADFINGER;
            task.mBuildingId = bid;
            task.mFingerType = fingerType;
            task.mDownloadNetwork = downloadNetwork;
            task.mHandler = handler;

            MapLog.logd(task.toString());
            addTask(mManagerHandler, task);
        }
        catch (Throwable e) {
            MapLog.logd(e);
        }

        return DownloadCode.OK;
    }

    /**
     * Requests a download for the current scan. It is HIGH priority, so it jumps ahead of
     * background work and ignores cancelDownload, and infos are fetched in the first batch. The
     * network type is the config default from the task's initializer.
     */
    public DownloadCode download(String bid, LocatingMethod fingerType, ArrayList<ScanData> infos, Handler handler) {
        try {
            if (mInstance == null) {
                MapLog.logd("mInstance == null");
                return DownloadCode.ERROR;
            }
            mDestroyByLocation = false;

            if (MapUtils.isEmpty(bid)) {
                MapLog.logd("bid:" + bid);
                return DownloadCode.ERROR;
            }

            DownloadTask task = new DownloadTask();
            task.mPriority = DownloadTaskPriority.HIGH;
            task.mTaskType = DownloadTaskType.DOWNLOADFINGER;
            task.mBuildingId = bid;
            task.mFingerType = fingerType;
            task.mInfos = infos;
            task.mHandler = handler;

            MapLog.logd(task.toString());
            addTask(mManagerHandler, task);
        }
        catch (Throwable e) {
            MapLog.logd(e);
        }

        return DownloadCode.OK;
    }

    /**
     * Queues a HIGH cache clear, then LOW downloads for BLE and WIFI, which run after the clear in
     * that order unless other HIGH tasks arrive. Only the WIFI request's code is returned.
     */
    public DownloadCode download(String bid, int downloadNetwork, Handler handler) {
        clearCache();

        download(bid, LocatingMethod.BLE, downloadNetwork, handler);
        return download(bid, LocatingMethod.WIFI, downloadNetwork, handler);
    }

    /**
     * The record travels in mObject; no building id is set and neither destroy flag is touched.
     */
    public DownloadCode upload(RecordResult record, Handler handler) {
        if (mInstance == null) {
            MapLog.logd("mInstance == null");
            return DownloadCode.ERROR;
        }

        DownloadTask task = new DownloadTask();
        task.mTaskType = DownloadTaskType.UPLOADRECORD;
        task.mObject = record;
        task.mHandler = handler;

        MapLog.logd(task.toString());
        addTask(mManagerHandler, task);
        
        return DownloadCode.OK;
    }

    /**
     * Asynchronous check. The task's first step is ISDOWNLOADED, which reports message 46 and then
     * continues the same task as a version check followed by the fingerprint download, because
     * mTaskType is DOWNLOADFINGER.
     */
    public DownloadCode isDownloaded(String bid, LocatingMethod fingerType, ArrayList<ScanData> infos, int percentage, Handler handler) {
        try {
            if (mInstance == null) {
                MapLog.logd("mInstance == null");
                return DownloadCode.ERROR;
            }

            if (MapUtils.isEmpty(bid)) {
                MapLog.logd("bid is empty:" + bid);
                return DownloadCode.ERROR;
            }

            DownloadTask task = new DownloadTask();
            task.mPriority = DownloadTaskPriority.HIGH;
            task.mTaskType = DownloadTaskType.DOWNLOADFINGER;
            task.mWorkType = DownloadTaskType.ISDOWNLOADED;
            task.mBuildingId = bid;
            task.mFingerType = fingerType;
            task.mInfos = infos;
            task.mHandler = handler;

            MapLog.logd(task.toString());
            addTask(mManagerHandler, task);
        }
        catch (Throwable e) {
            MapLog.logd(e);
        }

        return DownloadCode.OK;
    }

    /**
     * Synchronous check on the caller's thread, holding the same instance lock as manager steps,
     * so it may load the finger from the JNI store itself. It returns ERROR when no idents are
     * known, NOTHING when none of infos is listed and CANCEL when fewer than three are. It returns
     * PARTIAL when the downloaded share of the listed ones is below percentage, otherwise OK.
     * Nothing is queued.
     */
    public synchronized DownloadCode isDownloaded(String bid, LocatingMethod fingerType, ArrayList<ScanData> infos, int percentage) {
        if (mInstance == null) {
            MapLog.logd("mInstance == null");
            return DownloadCode.ERROR;
        }

        if (MapUtils.isEmpty(bid)) {
            MapLog.logd("bid:" + bid);
            return DownloadCode.ERROR;
        }
        
        DownloadTask task = new DownloadTask();
        task.mPriority = DownloadTaskPriority.HIGH;
        task.mTaskType = DownloadTaskType.DOWNLOADFINGER;
        task.mWorkType = DownloadTaskType.DOWNLOADFINGER;
        task.mBuildingId = bid;
        task.mFingerType = fingerType;
        task.mInfos = infos;
        
        getBuildingFinger(task, true);
        loadBuildingFinger(task);
        
        MapLog.logd(task.toString());

        if (MapUtils.isEmpty(task.mFinger.mIdentFingers)) {
            MapLog.logd("DownloadCode.ERROR");
            return DownloadCode.ERROR;
        }

        // Check all wifi in the memory
        int findCount = 0;
        // Only scanned idents the building lists are counted, so the share is taken over listed
        // idents rather than over all of infos.
        int downCount = 0;

        for (ScanData info : infos) {
            if (!task.mFinger.mIdentFingers.containsKey(info.mID))
                continue;

            findCount++;

            if (task.mFinger.mIdentFingers.get(info.mID) != DownloadStatus.Downloaded)
                continue;

            downCount++;
        }

        DownloadCode ret = DownloadCode.OK;
        
        // All Wifi not found
        if (findCount == 0) {
            ret = DownloadCode.NOTHING;
        }
        // Less than three Wifi
        else if (findCount < 3) {
            ret = DownloadCode.CANCEL;
        }
        // Downloaded less than threshold
        else if (percentage*findCount > 100*downCount) {
            // Cross-multiplied to avoid integer division. With percentage 70 and 8 listed idents,
            // 5 downloaded gives 560 > 500, which is PARTIAL; 6 downloaded gives 560 <= 600, which
            // is OK.
            ret = DownloadCode.PARTIAL;
        }

        MapLog.logd("infosCount:" + infos.size() + ", findCount:" + findCount + ", downCount:" + downCount + ", ret:" + ret);
        // On any non-OK result, both the scan and the whole ident map are logged for diagnosis.
        if (ret != DownloadCode.OK) {
            for (ScanData info : infos)
                MapLog.logd("Ident:" + info.mID + ", Rssi:" + info.mRSSI);
            for (Entry<String, DownloadStatus> entry : task.mFinger.mIdentFingers.entrySet())
                MapLog.logd("Ident:" + entry.getKey() + ", Status:" + entry.getValue());
        }
        
        return ret;
    }

    /**
     * Queued HIGH so it runs before waiting LOW work. It only resets memory, and each finger is
     * read from the JNI store again the next time a step loads it.
     */
    public DownloadCode clearCache() {
        try {
            if (mInstance == null) {
                MapLog.logd("mInstance == null");
                return DownloadCode.ERROR;
            }
            
            DownloadTask task = new DownloadTask();
            task.mTaskType = DownloadTaskType.CLEARCACHE;
            task.mWorkType = task.mTaskType;
            task.mPriority = DownloadTaskPriority.HIGH;
    
            MapLog.logd(task.toString());
            addTask(mManagerHandler, task);
        }
        catch (Throwable e) {
            MapLog.logd(e);
        }
        
        return DownloadCode.OK;
    }

    DownloadCode addTask(Handler handler, DownloadTask task) {
        return addTask(handler, task, 0);
    }

    /**
     * Dropped tasks still return OK, so callers cannot tell them from queued ones. delayMillis is
     * the retry backoff used by the decode steps.
     */
    DownloadCode addTask(Handler handler, DownloadTask task, int delayMillis) {
        if (mInstance == null) {
            MapLog.logd("mInstance == null");
            return DownloadCode.ERROR;
        }
        
        if (mCancelDownload && task.mPriority == DownloadTaskPriority.LOW) {
            if (task.mWorkType == DownloadTaskType.CHECKVERSION || task.mWorkType == DownloadTaskType.DOWNLOADFINGER) {
                MapLog.logd("mCancelDownload=" + mCancelDownload + ", mPriority=" + task.mPriority + ", mWorkType=" + task.mWorkType);
                return DownloadCode.OK;
            }
        }
        
        handler.sendMessageDelayed(Message.obtain(handler, MSG_ADDTASK, task), delayMillis);
        return DownloadCode.OK;
    }

    /**
     * Removing a pending MSG_NEXTTASK first keeps at most one queued per handler. The queue still
     * drains because each MSG_NEXTTASK that pops a task posts the next one.
     */
    DownloadCode nextTask(Handler handler) {
        if (mInstance == null) {
            MapLog.logd("mInstance == null");
            return DownloadCode.ERROR;
        }

        handler.removeMessages(MSG_NEXTTASK);
        handler.obtainMessage(MSG_NEXTTASK).sendToTarget();
        return DownloadCode.OK;
    }

    /**
     * Runs on the manager thread for MSG_DESTROY. HandlerThread.quit discards messages still
     * queued, so waiting tasks are dropped without results, and nulling mInstance makes any
     * callback still running bail out. The condition is opened last, so the blocked destroy caller
     * resumes only after this.
     */
    static void destroyReally() {
        MapLog.logd("mInstance:" + mInstance + ", mDestroyByDownload:" + mDestroyByDownload + ", mDestroyByLocation:" + mDestroyByLocation);
        if (mInstance != null) {
            mInstance.cancelDownload();

            mInstance.mDownloadThread.quit();
            mInstance.mManagerThread.quit();
        }
        
        mInstance = null;
        mDestoryCondition.open();
    }
    
    /**
     * Dispatches on mWorkType only; steps look at mTaskType themselves. An unknown type is logged
     * and the task dropped.
     */
    DownloadCode download(DownloadTask task) {
        if (task == null) {
            MapLog.logd("task=" + task + ",mCancelDownload=" + mCancelDownload);
            return DownloadCode.ERROR;
        }

        MapLog.logd(task.toString());
        
        if (task.mWorkType == DownloadTaskType.DOWNLOADFINGER)
            downloadFinger(task);
        else if (task.mWorkType == DownloadTaskType.CHECKVERSION)
            checkVersion(task);
        else if (task.mWorkType == DownloadTaskType.DECODEVERSION)
            decodeVersion(task);
        else if (task.mWorkType == DownloadTaskType.DECODEFINGER)
            decodeFinger(task);
        else if (task.mWorkType == DownloadTaskType.UPLOADRECORD)
            upload(task);
        else if (task.mWorkType == DownloadTaskType.DECODEUPLOAD)
            uploadDecode(task);
        else if (task.mWorkType == DownloadTaskType.CLEARCACHE)
            clearCache(task);
        else if (task.mWorkType == DownloadTaskType.ISDOWNLOADED)
            isDownloaded(task);
        else
            MapLog.logd(task.toString());
        
        return DownloadCode.OK;
    }

    /**
     * Reports to the task's handler: what is msg, arg1 is 0, arg2 is 1 for BLE and 2 otherwise,
     * and obj is the building id. A missing handler or a send failure is only logged.
     */
    DownloadCode sendTaskResult(DownloadTask task, int msg) {
        try {
            task.mHandler.obtainMessage(msg,
                    0,
                    task.mFingerType==LocatingMethod.BLE ? 1 : 2,
                    task.mBuildingId).sendToTarget();
            MapLog.logd(task.toString() + ",result:" + msg);
        }
        catch (Throwable e) {
            MapLog.logd(e);
        }

        return DownloadCode.OK;
    }

    /**
     * Sends the same message with a reason in arg1. ERROR becomes ERROR_NETWORK when ConfigManager
     * reports network type 0, ERROR_NETWORK_TYPE when the current network is not allowed for the
     * task's mDownloadNetwork, and ERROR_SERVER otherwise.
     */
    DownloadCode sendTaskResult(DownloadTask task, int msg, int result) {
        if (result == ERROR) {
            if (ConfigManager.getNetworkType() == 0)
                result = ERROR_NETWORK;
            else if (!mConfig.isDownloadNetworkOK(task.mDownloadNetwork))
                result = ERROR_NETWORK_TYPE;
            else
                result = ERROR_SERVER;
        }
        
        try {
            task.mHandler.obtainMessage(msg,
                    result,
                    task.mFingerType==LocatingMethod.BLE ? 1 : 2,
                    task.mBuildingId).sendToTarget();
            MapLog.logd(task.toString() + ",result:" + msg + ",reason:" + result);
        }
        catch (Throwable e) {
            MapLog.logd(e);
        }

        return DownloadCode.OK;
    }

    /**
     * First step of a fingerprint download: attach and load the finger, then let
     * checkBuildingFinger decide. PROGRESS means a version request was built and goes to the HTTP
     * thread. EXIST means another task's check for this finger is in flight, and this task ends
     * without a message. A finger already checked continues straight to the download step or
     * reports message 6, and a check that could not start reports message 41 with a refined ERROR.
     */
    DownloadCode checkVersion(DownloadTask task) {
        getBuildingFinger(task, true);
        loadBuildingFinger(task);
        DownloadCode ret = checkBuildingFinger(task);
        
        MapLog.logd(task.toString());

        if (ret == DownloadCode.PROGRESS) {
            addTask(mDownloadHandler, task);
            return DownloadCode.PROGRESS;
        }
        
        if (ret == DownloadCode.EXIST) {
            return DownloadCode.PROGRESS;
        }
        
        if (task.mFinger.mCheckStatus == DownloadStatus.Downloaded) {
            if (task.mPriority == DownloadTaskPriority.HIGH) {
                // Only HIGH tasks pass the finger's algorithm to JNI.
                JNIWrapper.jniLocSetScene(task.mFinger.mAlgorithm);
            }
            
            if (task.mTaskType == DownloadTaskType.DOWNLOADFINGER) {
                task.mWorkType = DownloadTaskType.DOWNLOADFINGER;
                addTask(mManagerHandler, task);
            }
            else
                sendTaskResult(task, 6);
        }
        else if (task.mFinger.mCheckStatus == DownloadStatus.Downloading) {
            // Check still running, no result yet
        }
        else {
            sendTaskResult(task, 41, ERROR);
        }
        
        return DownloadCode.OK;
    }

    /**
     * Maps downloadBuildingFinger's answer to messages. OK, every listed ident downloaded, gives
     * message 7, and NOTHING, an empty listing, gives 7 with CODE_NOTHING. PROGRESS, a batch
     * queued or idents still in flight, gives none yet. ERROR, version not checked or network not
     * allowed, gives 40 with a refined reason.
     */
    DownloadCode downloadFinger(DownloadTask task) {
        DownloadCode ret = DownloadCode.CANCEL;
        
        ret = downloadBuildingFinger(task);
        if (ret == DownloadCode.OK)
            sendTaskResult(task, 7);
        else if (ret == DownloadCode.NOTHING)
            sendTaskResult(task, 7, CODE_NOTHING);
        else if (ret == DownloadCode.PROGRESS) {
            // Download still running, no result yet
        }
        else {
            sendTaskResult(task, 40, ERROR);
        }

        MapLog.logd(task.toString());

        return ret;
    }

    /**
     * Handles a version reply. A server version below the local one makes the finger forget its
     * version and re-check from 0. A newer one is written to the JNI store with the rebuilt ident
     * listing before mVer is updated, since saveBuildingFingerVersion refuses to write when the
     * two already match. Message 6 is sent whether or not the download step follows.
     */
    DownloadCode decodeVersion(DownloadTask task) {
        checkBuildingFingerDecode(task);
        
        MapLog.logd(task.toString());
        
        if (task.mFinger.mCheckStatus == DownloadStatus.Downloaded) {
            if (task.mFinger.mVer != task.mFinger.mVersion) {
                // 客户端版本高，重置指纹
                if (task.mFinger.mVer > task.mFinger.mVersion) {
                    MapLog.logd("Finger version confused. Client Version:" + task.mFinger.mVer + ", Server Version:" + task.mFinger.mVersion);
                    task.mWorkType = DownloadTaskType.CHECKVERSION;
                    task.mFinger.mCheckStatus = DownloadStatus.NotDownload;
                    task.mFinger.mVersion = 0;
                    task.mFinger.mVer = task.mFinger.mVersion;
                    addTask(mManagerHandler, task);
                    return DownloadCode.OK;
                }
                
                saveBuildingFingerVersion(task);
                task.mFinger.mVer = task.mFinger.mVersion;
            }

            if (task.mTaskType == DownloadTaskType.DOWNLOADFINGER) {
                task.mWorkType = DownloadTaskType.DOWNLOADFINGER;
                addTask(mManagerHandler, task);
            }
            
            sendTaskResult(task, 6);
        }
        else if (task.mFinger.mCheckStatus == DownloadStatus.DownloadError) {
            // Failed check: retried as CHECKVERSION with backoff, and message 41 carries the retry
            // count each time. A HIGH task failing three times is re-queued after failures 1 and 2
            // and then given up, with 41 sent carrying 1, 2 and 3.
            task.mRetryTimes++;
            task.mWorkType = DownloadTaskType.CHECKVERSION;
            if (task.mPriority == DownloadTaskPriority.HIGH && task.mRetryTimes<3) {
                addTask(mManagerHandler, task, 1000);
            }
            else if (task.mPriority == DownloadTaskPriority.LOW && task.mRetryTimes<10) {
                addTask(mManagerHandler, task, 2000);
            }
            else {
                MapLog.logd("mRetryTimes:" + task.mRetryTimes);
            }
            sendTaskResult(task, 41, task.mRetryTimes);
        }
        else {
            MapLog.logd("CheckStatus:" + task.mFinger.mCheckStatus);
        }

        return DownloadCode.OK;
    }
    
    /**
     * Handles a fingerprint batch reply. The decoder marks received idents Downloaded, then any
     * ident in the batch that did not arrive goes back to NotDownload, so a later batch asks
     * again. A good reply is saved, sends message 32 with CODE_PROGRESS, and re-queues the task as
     * a LOW download of the rest. This repeats batch by batch until downloadBuildingFinger finds
     * nothing left, unless cancelDownload drops it.
     */
    DownloadCode decodeFinger(DownloadTask task) {
        downloadBuildingFingerDecode(task);
        
        MapLog.logd(task.toString());

        // Reset missed fingers
        for (ScanData info : task.mInfos) {
            if (task.mFinger.mIdentFingers.get(info.mID) == DownloadStatus.Downloaded)
                continue;
            
            task.mFinger.mIdentFingers.put(info.mID, DownloadStatus.NotDownload);
        }

        if (task.mFinger.mDownloadStatus == DownloadStatus.Downloaded) {
            saveBuildingFinger(task);

            // Continue to download rest data
            task.mFinger.mDownloadStatus = DownloadStatus.NotDownload;
            task.mWorkType = DownloadTaskType.DOWNLOADFINGER;

            // The rest is downloaded at low priority
            task.mPriority = DownloadTaskPriority.LOW;
            // This is the batch list downloadBuildingFinger built, not the caller's scan list;
            // clearing it lets the next batch fill freely from the ident map.
            task.mInfos.clear();
            addTask(mManagerHandler, task);

            sendTaskResult(task, 32, CODE_PROGRESS);
        }
        else if (task.mFinger.mDownloadStatus == DownloadStatus.DownloadError) {
            // Failed batch: retried with the same backoff rule as version checks, and message 40
            // carries the retry count.
            task.mRetryTimes++;
            task.mWorkType = DownloadTaskType.DOWNLOADFINGER;
            
            if (task.mPriority == DownloadTaskPriority.HIGH && task.mRetryTimes<3) {
                addTask(mManagerHandler, task, 1000);
            }
            else if (task.mPriority == DownloadTaskPriority.LOW && task.mRetryTimes<10) {
                addTask(mManagerHandler, task, 2000);
            }
            else {
                MapLog.logd("mRetryTimes:" + task.mRetryTimes);
            }
            sendTaskResult(task, 40, task.mRetryTimes);
        }
        else {
            MapLog.logd("DownloadStatus:" + task.mFinger.mDownloadStatus);
        }

        return DownloadCode.OK;
    }

    /**
     * Empties every cached ident map and clears mLoaded, but keeps each finger's statuses and
     * versions, so the next load refills the map from the JNI store.
     */
    DownloadCode clearCache(DownloadTask task) {
        MapLog.logd(task.toString());

        for (HashMap<LocatingMethod, BuildingFinger> buildingFingers : mBuildingFingers.values()) {
            for (BuildingFinger finger : buildingFingers.values()) {
                finger.mLoaded = false;
                finger.mIdentFingers.clear();
                MapLog.logd(finger.toString());
            }
        }
        
        return DownloadCode.OK;
    }

    /**
     * Queued variant of the synchronous check, with the threshold read from LocatingConfig as a
     * float. The task is re-queued as a version check before the answer is posted as message 46,
     * whose arg1 is ret.ordinal() and whose obj holds the scan list and ret.
     */
    DownloadCode isDownloaded(DownloadTask task) {
        DownloadCode ret = DownloadCode.OK;
        float percentage = LocatingConfig.getInstance().mDownloadPercentageBeforeLocating;

        getBuildingFinger(task, true);
        loadBuildingFinger(task);

        MapLog.logd(task.toString());

        if (MapUtils.isEmpty(task.mFinger.mIdentFingers)) {
            MapLog.logd("DownloadCode.ERROR: task.mFinger.mIdentFingers isEmpty!");
            ret = DownloadCode.ERROR;
        }
        else {
            // Check all wifi in the memory
            int findCount = 0;
            int downCount = 0;

            for (ScanData info : task.mInfos) {
                if (!task.mFinger.mIdentFingers.containsKey(info.mID))
                    continue;

                findCount++;
    
                if (task.mFinger.mIdentFingers.get(info.mID) != DownloadStatus.Downloaded)
                    continue;
    
                downCount++;
            }
            
            // All Wifi not found
            if (findCount == 0) {
                ret = DownloadCode.NOTHING;
            }
            // Less than three Wifi
            else if (findCount < 3) {
                ret = DownloadCode.CANCEL;
            }
            // Downloaded less than threshold
            else if (percentage*findCount > 100*downCount) {
                ret = DownloadCode.PARTIAL;
            }
            
            MapLog.logd("infosCount:" + task.mInfos.size() + ", findCount:" + findCount + ", downCount:" + downCount + ", ret:" + ret);
        }

        task.mWorkType = DownloadTaskType.CHECKVERSION;
        addTask(mManagerHandler, task);

        try {
            task.mHandler.obtainMessage(46,
                    ret.ordinal(),
                    task.mFingerType==LocatingMethod.BLE ? 1 : 2,
                    new Object [] {task.mInfos, ret}).sendToTarget();
            MapLog.logd(task.toString() + ",ret:" + ret);
        }
        catch (Throwable e) {
            MapLog.logd(e);
        }

        return DownloadCode.OK;
    }

    /**
     * Attaches the shared BuildingFinger for the task's building and method, creating map entries
     * when create is true. A task that already has a finger is left alone and gets CANCEL. With
     * create false and no entry, mFinger stays null.
     */
    DownloadCode getBuildingFinger(DownloadTask task, boolean create) {
        if (task.mFinger != null)
            return DownloadCode.CANCEL;
        
        MapLog.logd(task.toString());

        HashMap<LocatingMethod, BuildingFinger> fingers = mBuildingFingers.get(task.mBuildingId);
        if (fingers != null) {
            task.mFinger = fingers.get(task.mFingerType);
        }
        else if (create) {
            fingers = new HashMap<LocatingMethod, BuildingFinger>();
            mBuildingFingers.put(task.mBuildingId, fingers);
        }

        if (task.mFinger == null && create) {
            task.mFinger = new BuildingFinger();
            fingers.put(task.mFingerType, task.mFinger);
        }

        return DownloadCode.OK;
    }

    /**
     * Reads the finger once from the JNI store, parsing the buffer big-endian (the ByteBuffer
     * default) as version, algorithm, ident type and ident count, then per ident a string and a
     * downloaded flag byte. mVer and mVersion both take the stored version. An empty store, or one
     * with no idents and version 0, turns any Downloaded check or download status back to
     * NotDownload, so both run again.
     */
    DownloadCode loadBuildingFinger(DownloadTask task) {
        if (task.mFinger.mLoaded) {
            MapLog.logd("mLoaded");
            return DownloadCode.CANCEL;
        }

        if (task.mFinger.mIdentFingers == null)
            task.mFinger.mIdentFingers = new HashMap<String, DownloadStatus>();
        
        task.mFinger.mLoaded = true;
        task.mFinger.mIdentFingers.clear();
        
        MapLog.logd(task.toString());

        // Start JNI
        JNIWrapper.startJni(LocatingConfig.getInstance().mSqlitePath, false);

        byte [] buffer = JNIWrapper.jniLoadFingerVersion(task.mFingerType==LocatingMethod.BLE ? 1 : 2, task.mBuildingId);
        if (buffer.length > 0) {
            ByteBuffer bb = ByteBuffer.wrap(buffer);
            task.mFinger.mVersion = bb.getInt();
            task.mFinger.mAlgorithm = bb.getInt();
            task.mFinger.mVer = task.mFinger.mVersion;
            
            int identType = bb.getInt();
            int identCount = bb.getInt();
            
            for (int i = 0; i < identCount; i++) {
                String Ident = MapUtils.getString(bb);
                byte bDown = bb.get();
                
                task.mFinger.mIdentFingers.put(Ident, bDown>0 ? DownloadStatus.Downloaded : DownloadStatus.NotDownload);
            }
        }

        if (buffer.length == 0 || (MapUtils.isEmpty(task.mFinger.mIdentFingers) && task.mFinger.mVersion == 0)) {
            // Reset status
            if (task.mFinger.mCheckStatus == DownloadStatus.Downloaded)
                task.mFinger.mCheckStatus = DownloadStatus.NotDownload;
            
            if (task.mFinger.mDownloadStatus == DownloadStatus.Downloaded)
                task.mFinger.mDownloadStatus = DownloadStatus.NotDownload;

            MapLog.logd("buffer.length:" + buffer.length);
            return DownloadCode.ERROR;
        }

        return DownloadCode.OK;
    }

    /**
     * Decides whether a version request is needed. It returns OK if the finger was already checked
     * in this instance, EXIST while a check is in flight, and CANCEL when there is no local
     * version yet and the current network is not allowed for the task. Otherwise it marks the
     * check Downloading and builds the URL, with suffix C1 for BLE or C2 for WIFI, and a body
     * carrying the building id, the WIFI flag and the local version.
     */
    DownloadCode checkBuildingFinger (DownloadTask task) {
        if (task.mFinger.mCheckStatus == DownloadStatus.Downloaded) {
            MapLog.logd("mCheckStatus=" + task.mFinger.mCheckStatus);
            return DownloadCode.OK;
        }
        
        if (task.mFinger.mCheckStatus == DownloadStatus.Downloading) {
            MapLog.logd("mCheckStatus=" + task.mFinger.mCheckStatus);
            return DownloadCode.EXIST;
        }

        if (task.mFinger.mCheckStatus != DownloadStatus.NotDownload && task.mFinger.mCheckStatus != DownloadStatus.DownloadError) {
            MapLog.logd("mCheckStatus=" + task.mFinger.mCheckStatus);
            return DownloadCode.CANCEL;
        }

        // Once a version exists locally, checks go ahead on any network.
        if (task.mFinger.mVersion == 0 && !mConfig.isDownloadNetworkOK(task.mDownloadNetwork)) {
            MapLog.logd("mVersion=" + task.mFinger.mVersion + ", mDownloadNetwork=" + task.mDownloadNetwork + ", " + mConfig.isDownloadNetworkOK(task.mDownloadNetwork) + ", " + ConfigManager.getNetworkType());
            return DownloadCode.CANCEL;
        }

        MapLog.logd(task.toString());
        task.mFinger.mCheckStatus = DownloadStatus.Downloading;
        task.mRequestUrl = mConfig.getUrl(task.mBuildingId, "C" + (task.mFingerType==LocatingMethod.BLE ? 1 : 2));
        task.mRequestBuffer = URLCoder.encodeVersionInfoRequest(task.mBuildingId, task.mFingerType==LocatingMethod.WIFI, task.mFinger.mVersion);

        return DownloadCode.PROGRESS;
    }

    /**
     * Plans the next batch of up to 1024 idents with LARGE_SEGMENT, else 64. First come listed
     * scanned idents still NotDownload or DownloadError, then other idents from the map that are
     * neither Downloaded nor Downloading. With 64 and 10 eligible scanned idents, 54 more are
     * added. Each chosen ident is marked Downloading before the request goes to the HTTP thread.
     */
    DownloadCode downloadBuildingFinger(DownloadTask task) {
        if (task.mFinger.mCheckStatus != DownloadStatus.Downloaded) {
            return DownloadCode.ERROR;
        }
        
        if (task.mFinger.mDownloadStatus == DownloadStatus.Downloading) {
            return DownloadCode.PROGRESS;
        }

        MapLog.logd(task.toString());

        task.mRequestUrl = mConfig.getUrl(task.mBuildingId, "D" + (task.mFingerType==LocatingMethod.BLE ? 1 : 2));

        ArrayList<ScanData> infos = new ArrayList<ScanData>();

        // Try to download the scanned ones first
        int count;
        if (mConfig.getDownloadSegment() == ConfigManager.DownloadSegment.LARGE_SEGMENT)
            count = 1024;
        else
            count = 64;

        if (!MapUtils.isEmpty(task.mInfos)) {
            for (ScanData info : task.mInfos) {
                if (!task.mFinger.mIdentFingers.containsKey(info.mID))
                    continue;
                if (task.mFinger.mIdentFingers.get(info.mID) != DownloadStatus.NotDownload && task.mFinger.mIdentFingers.get(info.mID) != DownloadStatus.DownloadError)
                    continue;
                
                infos.add(info);
                task.mFinger.mIdentFingers.put(info.mID, DownloadStatus.Downloading);
            }
            
            // More scanned idents than the limit make count negative, so the fill loop below adds
            // none; scanned idents are never cut.
            count -= infos.size();
        }

        // Try to complete all Mac/Mark
        boolean complete = true;
        // The ident type given to ScanData is 1 for BLE and 0 for WIFI, unlike the 1/2 method
        // codes used with JNI and in messages.
        int ident_type = task.mFingerType==LocatingMethod.BLE ? 1 : 0;
        // complete ends true only if every entry is Downloaded. The break needs count to reach 0,
        // which takes at least one added ident, so complete is exact whenever infos is empty
        // below.
        for (Entry<String, DownloadStatus> entry : task.mFinger.mIdentFingers.entrySet()) {
            if (entry.getValue() != DownloadStatus.Downloaded)
                complete = false;
            
            if (entry.getValue() == DownloadStatus.Downloaded || entry.getValue() == DownloadStatus.Downloading)
                continue;
            
            if (count <= 0)
                break;

            infos.add(new ScanData((byte)ident_type, entry.getKey(), 0));
            task.mFinger.mIdentFingers.put(entry.getKey(), DownloadStatus.Downloading);
            count--;
        }

        // Nothing to request: PROGRESS while some idents are still Downloading in another batch,
        // OK when all are downloaded, and NOTHING when the building lists none.
        if (infos.size() == 0) {
            MapLog.logd("Nothing to download. Count=" + task.mFinger.mIdentFingers.size() + ", All=" + complete);
            if (!complete)
                return DownloadCode.PROGRESS;
            if (task.mFinger.mIdentFingers.size() > 0)
                return DownloadCode.OK;

            return DownloadCode.NOTHING;
        }

        // On a disallowed network, the chosen idents are put back to NotDownload and ERROR is
        // returned, so nothing stays in Downloading.
        if (mConfig.isDownloadNetworkOK(task.mDownloadNetwork)) {
            // Send to Download
            task.mInfos = infos;
            task.mFinger.mDownloadStatus = DownloadStatus.Downloading;
            task.mRequestBuffer = URLCoder.encodeFingerprintRequest(task.mBuildingId, task.mFingerType==LocatingMethod.WIFI, infos);

            addTask(mDownloadHandler, task);
        }
        else {
            for (ScanData info : infos)
                task.mFinger.mIdentFingers.put(info.mID, DownloadStatus.NotDownload);

            return DownloadCode.ERROR;
        }

        return DownloadCode.PROGRESS;
    }

    /**
     * Parses a version reply, big-endian: short action code, an int length read only to advance,
     * an int status that must be 0, another int length, then a flag byte. Flag 0 marks the finger
     * checked with an empty ident list, which the download step reports as NOTHING. Flag 1 goes on
     * to a building id that must match, an int version, an algorithm byte, an int ident count and,
     * when that is not 0, an int ident type, an ident length byte and the entries. Any failure,
     * including a truncated or non-RESPONSE_ALL reply, sets DownloadError, which decodeVersion
     * retries.
     */
    DownloadCode checkBuildingFingerDecode (DownloadTask task) {
        MapLog.logd(task.toString());
        
        try {
            if (task.mFinger.mCheckStatus != DownloadStatus.Downloading) {
                MapLog.logd("" + task.mFinger.mCheckStatus);
            }

            if (task.mResponseType != HttpResponseType.RESPONSE_ALL) {
                // 强制重试，或检查网络状态
                task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
                return DownloadCode.ERROR;
            }

            // 1.解析header
            ByteBuffer bb = ByteBuffer.wrap(task.mResponseBuffer);

            short actionCode = bb.getShort();
            if (!((task.mFingerType==LocatingMethod.WIFI && actionCode==ACTIONGCODE_MACLIST_WIFI) || (task.mFingerType==LocatingMethod.BLE && actionCode==ACTIONGCODE_MACLIST_BLE))) {
                MapLog.logd("action:" + actionCode);
                task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
                return DownloadCode.ERROR;
            }

            int jsonLen = bb.getInt();
            int status = bb.getInt();
            if (status != 0) {
                MapLog.logd("status:" + status);
                task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
                return DownloadCode.ERROR;
            }
            
            int cbLen = bb.getInt();
            byte bValid = bb.get();
            if (bValid == 0) {
                MapLog.logd("online:" + bValid);

                task.mFinger.mCheckStatus = DownloadStatus.Downloaded;
                task.mFinger.mIdentFingers.clear();
                return DownloadCode.OK;
            }
            
            if (bValid != 1) {
                MapLog.logd("online:" + bValid);
                task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
                return DownloadCode.ERROR;
            }
            
            String buildingId = MapUtils.getString(bb);

            if (!buildingId.equals(task.mBuildingId)) {
                MapLog.logd("bid:" + buildingId + ", mBuildingId:" + task.mBuildingId);
                task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
                return DownloadCode.ERROR;
            }

            // mm marks the start of the version field; when entries are read, the bytes from there
            // to the end of the entries are what remains in mResponseBuffer.
            int mm = bb.position();
            task.mFinger.mVersion = bb.getInt();
            task.mFinger.mCheckStatus = DownloadStatus.Downloaded;

            // A changed version drops all ident statuses, so the listing below rebuilds the map
            // with every ident NotDownload. Example: local 5 and server 6 empties the map, and
            // decodeVersion then stores version 6 with all flags 0.
            if (task.mFinger.mVersion != task.mFinger.mVer) {
                MapLog.logd("mVer:" + task.mFinger.mVer + ", mVersion:" + task.mFinger.mVersion);
                task.mFinger.mIdentFingers.clear();
            }

            task.mFinger.mAlgorithm = bb.get();

            int identCount = bb.getInt();
            if (identCount == 0)
                return DownloadCode.OK;

            int identType = bb.getInt();
            byte identlen = bb.get();
            // Each ident is a fixed identlen-byte string, uppercased, followed by one byte that is
            // read only to advance. A listed ident missing from the map is added as NotDownload;
            // statuses already in the map are kept.
            for (int i = 0; i < identCount; i++) {
                String ident = MapUtils.getString(bb, identlen).toUpperCase();
                byte bDown = bb.get();
                
                if (!task.mFinger.mIdentFingers.containsKey(ident))
                    task.mFinger.mIdentFingers.put(ident, DownloadStatus.NotDownload);
            }

            task.mResponseBuffer = MapUtils.copyOf(task.mResponseBuffer, mm, bb.position());
            return DownloadCode.OK;
        }
        catch (Throwable e) {
            MapLog.logd(e);
            task.mFinger.mCheckStatus = DownloadStatus.DownloadError;
        }
        
        return DownloadCode.ERROR;
    }

    /**
     * Parses a fingerprint reply, big-endian: short action code, int length, int status that must
     * be 0, int length, int version and int entry count, then entries of ident string, int feature
     * length and feature bytes. The response type is not checked, so a partial reply yields its
     * complete entries, and reading stops at the first entry that does not fit. The finger's
     * download status becomes Downloaded as soon as the header passes.
     */
    DownloadCode downloadBuildingFingerDecode (DownloadTask task) {
        MapLog.logd(task.toString());
        
        try {
            if (task.mFinger.mCheckStatus != DownloadStatus.Downloaded || task.mFinger.mDownloadStatus != DownloadStatus.Downloading) {
                MapLog.logd(task.mFinger.mCheckStatus + "," + task.mFinger.mDownloadStatus);
            }

            if (MapUtils.isEmpty(task.mResponseBuffer)) {
                task.mFinger.mDownloadStatus = DownloadStatus.DownloadError;
                return DownloadCode.ERROR;
            }

            // 1.解析header
            ByteBuffer bb = ByteBuffer.wrap(task.mResponseBuffer);

            short actionCode = bb.getShort();
            if (!((task.mFingerType==LocatingMethod.WIFI && actionCode==ACTIONGCODE_FINGERPRINT_WIFI) || (task.mFingerType==LocatingMethod.BLE && actionCode==ACTIONGCODE_FINGERPRINT_BLE))) {
                MapLog.logd("action:" + actionCode);
                task.mFinger.mDownloadStatus = DownloadStatus.DownloadError;
                return DownloadCode.ERROR;
            }

            int jsonLen = bb.getInt();
            int status = bb.getInt();
            if (status != 0) {
                MapLog.logd("status:" + status);
                task.mFinger.mDownloadStatus = DownloadStatus.DownloadError;
                return DownloadCode.ERROR;
            }
            
            int cbLen = bb.getInt();
            int version = bb.getInt();   // Version

            if (version != task.mFinger.mVersion) {
                MapLog.logd("version:" + version + ",task.mFinger.mVersion:" + task.mFinger.mVersion);
            }
            
            task.mFinger.mDownloadStatus = DownloadStatus.Downloaded;

            int countTemp = bb.getInt();
            if (countTemp == 0) {
                MapLog.logd("count=%d", countTemp);
                return DownloadCode.OK;
            }

            int mm = bb.position();

            // Needed bytes: 5 more than the previous ident's length
            int minLen = 0;
            int to = 0;
            int count = 0;
            while (count < countTemp) {
                // The first entry needs 5 bytes; after a 17-character ident, the next needs 22.
                minLen += 5;
                if (bb.remaining() < minLen) {
                    MapLog.logd("remainging:" + bb.remaining());
                    break;
                }
                
                String Ident = MapUtils.getString(bb);
                minLen = Ident.length();
                String IdentListen = Ident.toUpperCase();  // Mac or Mark in upper case
                int feaLen = bb.getInt();
                
                if (bb.remaining() < feaLen) {
                    MapLog.logd("remainging:" + bb.remaining());
                    break;
                }
                
                byte [] fea = new byte [feaLen];
                bb.get(fea);

                task.mFinger.mIdentFingers.put(IdentListen, DownloadStatus.Downloaded);
                to = bb.position();
                ++count;
            }
            
            // The kept buffer runs from the first entry to the end of the last complete one, and
            // saveBuildingFinger stores exactly that.
            if (to > 0) {
                task.mResponseBuffer = MapUtils.copyOf(task.mResponseBuffer, mm, to);
            }
            else
                MapLog.logd("to=" + to);

            return DownloadCode.OK;
        }
        catch (Throwable e) {
            MapLog.logd(e);
            task.mFinger.mDownloadStatus = DownloadStatus.DownloadError;
        }

        return DownloadCode.ERROR;
    }

    /**
     * Stores the trimmed fingerprint bytes through JNI under method code 1 for BLE or 2 for WIFI;
     * a native return of 0 means OK.
     */
    DownloadCode saveBuildingFinger(DownloadTask task) {
        MapLog.logd(task.toString());
        
        // Start JNI
        JNIWrapper.startJni(LocatingConfig.getInstance().mSqlitePath, false);
        
        int ret = JNIWrapper.jniSaveFinger(task.mFingerType==LocatingMethod.BLE ? 1 : 2, task.mBuildingId, "", task.mResponseBuffer);
        MapLog.logd("jniSaveFingerVersion:" + ret);

        return ret==0 ? DownloadCode.OK : DownloadCode.ERROR;
    }

    /**
     * Writes the ident listing for a new version: ints for version, algorithm and the constant 1,
     * then the ident count, then per ident a length byte, its bytes and 1 if Downloaded else 0, in
     * the order loadBuildingFinger reads them. It refuses a version of 0 or below, or one equal to
     * mVer. Only the written part of the buffer, up to position(), is passed on.
     */
    DownloadCode saveBuildingFingerVersion(DownloadTask task) {
        MapLog.logd(task.toString());

        if (task.mFinger.mVersion<=0 || task.mFinger.mVersion==task.mFinger.mVer) {
            MapLog.logd("Version:" + task.mFinger.mVersion + ", Ver:" + task.mFinger.mVer);
            return DownloadCode.ERROR;
        }
        
        ByteBuffer bb = ByteBuffer.allocate(1024 + task.mFinger.mIdentFingers.size()*64);
        bb.putInt(task.mFinger.mVersion);
        bb.putInt(task.mFinger.mAlgorithm);
        bb.putInt(1);
        bb.putInt(task.mFinger.mIdentFingers.size());
        for (Entry<String, DownloadStatus> entry : task.mFinger.mIdentFingers.entrySet()) {
            bb.put((byte) entry.getKey().length());
            bb.put(entry.getKey().getBytes());
            bb.put((byte) (entry.getValue()==DownloadStatus.Downloaded ? 1 : 0));
        }

        // Start JNI
        JNIWrapper.startJni(LocatingConfig.getInstance().mSqlitePath, false);

        int ret = JNIWrapper.jniSaveFingerVersion(task.mFingerType==LocatingMethod.BLE ? 1 : 2, task.mBuildingId, MapUtils.copyOf(bb.array(), bb.position()));
        MapLog.logd("jniSaveFingerVersion:" + ret);

        return ret==0 ? DownloadCode.OK : DownloadCode.ERROR;
    }

    /**
     * Posts mRequestBuffer to mRequestUrl, both passed through MapUtils encoders first, with a 5 s
     * connect and a 10 s read timeout. On status 200 it reads in 8 KiB chunks up to
     * Content-Length: 20000 bytes arrive as 8192, 8192 and 3616. An exception after some bytes
     * were read keeps them as RESPONSE_PARTIAL. Every other failure, including a non-200 status,
     * leaves RESPONSE_NONE and returns ERROR.
     */
    DownloadCode httpDownload(DownloadTask task) {
        int m = 0;
        int n = 0;
        int len = Integer.MAX_VALUE;
        byte [] buffer = null;
        ByteArrayOutputStream received = null;
        HttpURLConnection con = null;

        MapLog.logd(task.toString());
        
        try {
            MapLog.logd(task.mRequestUrl);
            String url = MapUtils.amapEncodeUrl(task.mRequestUrl);
            byte [] dataToEncrypt = MapUtils.amapEncodeBody(task.mRequestBuffer);
    
            URL u = new URL(url);
            con=(HttpURLConnection) u.openConnection();     //得到一个连接
            con.setReadTimeout(10000);                      //设置读超时
            con.setConnectTimeout(5000);                    //设置连接超时
            con.setRequestMethod("POST");                   //请求方式为POST
            con.setDoOutput(true);                          //可以写内容
            con.setDoInput(true);                           //可以读内容
            con.setUseCaches(false);                        //不使用缓存
            con.setInstanceFollowRedirects(true);           //自动执行HTTP重定向
            con.setRequestProperty("Accept-Language", "zh-CN");      //设置请求头信息
            con.setRequestProperty("Charset", "UTF-8");     //设置请求的字符编码
            con.setRequestProperty("Connection", "Keep-Alive");      //设置连接方式

            OutputStream os = con.getOutputStream();       //发送请求数据
            os.write(dataToEncrypt);
            os.close();

            con.connect();                                  //连接

            MapLog.logd(con.getResponseMessage());
            if(con.getResponseCode() == 200) {
                len = con.getContentLength();
                // getContentLength returns -1 when the length is unknown, and MAX_VALUE turns the
                // loop into a read until the stream ends.
                if (len < 0)
                    len = Integer.MAX_VALUE;
                buffer = new byte [8192];
                received = new ByteArrayOutputStream();

                InputStream is = con.getInputStream();     //得到返回的内容
                while (n < len) {
                    m = is.read(buffer, 0, Math.min(buffer.length, len-n));
                    if (m <= 0) {
                        MapLog.logd("m=" + m + ", n=" + n + ", len=" + len);
                        break;
                    }
                    received.write(buffer, 0, m);
                    n += m;
                }
                is.close();
                con.disconnect();

                task.mResponseBuffer = received.toByteArray();
                task.mResponseType = HttpResponseType.RESPONSE_ALL;
                MapLog.logd(task.mResponseBuffer);
                return DownloadCode.OK;
            }
        }
        catch (Throwable e) {
            MapLog.logd(e);
            // Maybe it's partial data.
            MapLog.logd(task.toString());
        }
        
        try {
            if (con != null)
                con.disconnect();

            if (received != null && n>0) {
                task.mResponseBuffer = received.toByteArray();
                task.mResponseType = HttpResponseType.RESPONSE_PARTIAL;
                MapLog.logd(task.mResponseBuffer);
                return DownloadCode.PARTIAL;
            }

            task.mResponseType = HttpResponseType.RESPONSE_NONE;
        }
        catch (Throwable e) {
            MapLog.logd(e);
        }

        return DownloadCode.ERROR;
    }

    /**
     * Upload step: encodes the RecordResult from mObject, builds the URL with an empty building id
     * and suffix U0, and sends the task to the HTTP thread, which turns it into DECODEUPLOAD.
     */
    DownloadCode upload(DownloadTask task) {
        MapLog.logd(task.toString());

        task.mRequestBuffer = URLCoder.encodeRecordRequest((RecordResult) (task.mObject));
        task.mRequestUrl = mConfig.getUrl("", "U0");

        addTask(mDownloadHandler, task);

        return DownloadCode.OK;
    }

    /**
     * Only the transfer is judged: a full response gives message 44, and anything else gives
     * message 43 with a refined ERROR; the reply body is not read.
     */
    DownloadCode uploadDecode (DownloadTask task) {
        MapLog.logd(task.toString());
        
        if (task.mResponseType == HttpResponseType.RESPONSE_ALL)
            sendTaskResult(task, 44);
        else
            sendTaskResult(task, 43, ERROR);

        return DownloadCode.OK;
    }

    /**
     * Debug summary for one building, returned empty unless MapLog debugging is on. Each cached
     * method gives a line of downloaded/downloading/total idents, followed by every task still in
     * either queue; for example, 80 Downloaded and 10 Downloading of 120 gives
     * bid(WIFI):80/10/120. It reads state owned by the worker threads from the caller's thread,
     * and any Throwable is appended to the text rather than thrown.
     */
    public static String debugInfo(String bid) {
        if (!MapLog.isDebug()) {
            MapLog.logd("DebugString");
            return "";
        }
        
        MapLog.logd("mInstance=" + mInstance);

        String info = "mInstance=" + mInstance;
        if (mInstance == null) {
            return info;
        }
        
        try {
            info = "Finger infos in memory:";
            for (Entry<String, HashMap<LocatingMethod, BuildingFinger>> entryBuildingFinger : mInstance.mBuildingFingers.entrySet()) {
                if (!bid.equals(entryBuildingFinger.getKey()))
                    continue;
                
                for (Entry<LocatingMethod, BuildingFinger> entry : entryBuildingFinger.getValue().entrySet()) {
                    int count1 = 0, count2 = 0, count3 = 0;
                    if (!MapUtils.isEmpty(entry.getValue().mIdentFingers)) {
                        count1 = entry.getValue().mIdentFingers.size();
                        for (Entry<String, DownloadStatus> entryIdent : entry.getValue().mIdentFingers.entrySet()) {
                            if (entryIdent.getValue() == DownloadStatus.Downloaded)
                                ++count2;
                            else if (entryIdent.getValue() == DownloadStatus.Downloading)
                                ++count3;
                        }
                    }
                    
                    info += "\n" + entryBuildingFinger.getKey() + "(" + entry.getKey() + "):" + count2 + "/" + count3 + "/" + count1;
                }
            }

            for (DownloadTask task : mInstance.mManagerTaskList) {
                MapLog.logd(task.toString());
                info += "\n" + task;
            }
            
            for (DownloadTask task : mInstance.mDownloadTaskList) {
                MapLog.logd(task.toString());
                info += "\n" + task;
            }
        }
        catch (Throwable e) {
            MapLog.logd(e);
            info += "\n" + e.toString();
        }
        
        return info;
    }
}
