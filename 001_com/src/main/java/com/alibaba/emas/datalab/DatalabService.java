/*
 * Process-wide singleton that keeps at most one DatalabListener per DatalabBizType and, on an
 * update notice, writes a flag to DAIKVStoreage after a delay. init must run first: it creates the
 * DatalabDmService, triggers SpController, sets up the data service and OrangeController, and
 * registers the metric listener. Without init, the delayed notify only reports that the dm service
 * is null, and searchDmByName returns null. Error paths go through monitor, which logs and records
 * a datalab error under the update source.
 */
package com.alibaba.emas.datalab;

import android.content.Context;
import android.util.Log;

import com.alibaba.emas.datalab.controller.OrangeController;
import com.alibaba.emas.datalab.controller.SpController;
import com.alibaba.emas.datalab.data.DatalabDataService;
import com.alibaba.emas.datalab.data.DatalabMetricListenerImpl;
import com.alibaba.emas.datalab.decision.make.DatalabDmService;
import com.alibaba.emas.datalab.metrics.DatalabMetricService;
import com.alibaba.emas.datalab.module.UpdateModule;
import com.alibaba.emas.datalab.stage.DatalabBaseStage;
import com.tmall.android.dai.DAIKVStoreage;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 埋点数据管理类
 * bizType 代表埋点的类型
 */
public class DatalabService {
    private static final String tag = "Datalab.DatalabService";

    /**
     * Concurrent map; registDatalabListener keeps the first listener for each type and rejects
     * later ones.
     */
    public Map<DatalabBizType, DatalabListener> listenerMap = new ConcurrentHashMap<DatalabBizType, DatalabListener>();



    /**
     * 使用内部类来实现单例
     */
    private static class CreateInstance {
        /**
         * Holder idiom: the instance is built when getInstance first touches CreateInstance, and
         * JVM class initialization makes that happen once.
         */
        private static DatalabService instance = new DatalabService();
    }

    /**
     * 得到该类的实例
     */
    public static DatalabService getInstance() {
        return CreateInstance.instance;
    }


    public DatalabDmService datalabDmService;
    /**
     * Read by the delayed notify task; when false it only records a monitor event and the notify
     * still proceeds.
     */
    public Boolean daiInitFinish = false;

    /**
     * Context from the latest accepted notifyUpdateWithContext call, overwritten on each one.
     */
    public UpdateModule updateContext = null;

    private Context mContext = null;
    private OrangeController orangeController;

    /**
     * 初始化datalab，必须先调用初始化方法
     */
    public void init(Context context, String privateKey) {
        // Each init call builds a new DatalabDmService, replacing any earlier one.
        datalabDmService = new DatalabDmService();
        mContext = context;

        // trigger orange
        SpController.getInstance().trigger(context, DatalabBizType.zcache);

        // A failure in the data service or OrangeController setup is logged, and init still
        // registers the metric listener.
        try {
            DatalabDataService.getInstance().init();
            orangeController = new OrangeController();
            orangeController.init(context);
        } catch (Exception e) {
            Log.e(tag, "orange controller error", e);
        }

        // registListener
        DatalabMetricService.getInstance().registDataListener(new DatalabMetricListenerImpl());
    }

    private void monitor(String message) {
        Log.w(tag, message);
        // Every monitor message is recorded with biz type update and code "200".
        DatalabDataService.getInstance().datalabError(DatalabConstants.updateSource, DatalabBizType.update, "200", message);
    }

    /**
     * Returns false without scheduling when no listener is registered for type or context is null.
     * true only means the task was scheduled, since the work runs later on the timer thread.
     */
    public Boolean notifyUpdateWithContext(DatalabBizType type, UpdateModule context) throws Exception {
        DatalabListener listener = listenerMap.get(type);
        if (listener == null) {
            monitor("notify update but listener is null");
            return false;
        }
        if (context == null) {
            monitor("update context is null");
            return false;
        }
        updateContext = context;
        // A new Timer, and so a new thread, for each call; the finally block cancels it after its
        // single run so that thread ends.
        final Timer timer = new Timer();
        // notify after a 10 second delay
        timer.schedule(new TimerTask() {
            public void run() {
                Log.w(tag, "run: start notify update alinn ");
                if (!daiInitFinish) {
                    monitor("dai init finish = false");
                }
                Log.w(tag, "notify update message");
                try {

                    if (datalabDmService == null) {
                        monitor("datalab dm service is null");
                    }
                    // With no stored value, "show" is written to disk and used; an existing value
                    // such as "clean" is copied to memory unchanged.
                    if (datalabDmService != null && datalabDmService.algoUpdateOpen) {

                        String value = DAIKVStoreage.getDiskValue(DatalabConstants.modelName, DatalabConstants.modelKey);
                        if (value == null) {
                            DAIKVStoreage.putToDisk(DatalabConstants.modelName, DatalabConstants.modelKey, DatalabConstants.modelShowValue);
                            value = DatalabConstants.modelShowValue;
                        }
                        DAIKVStoreage.putToMemory(DatalabConstants.modelName, DatalabConstants.modelKey, value);
                        monitor("notify to dai");
                        Log.w(tag, "success put value to dai : cml_cc_smart_android_version_update:" + value);
                    } else {
                        monitor("notify to update, open=false");
                    }
                } catch (Exception e) {
                    monitor("notify error: " + e.getMessage());
                    Log.e(tag, "notify update error", e);
                } catch (NoSuchMethodError e) {
                    monitor("notify error: " + e.getMessage());
                    Log.e(tag, "notify error", e);
                } catch (UnsatisfiedLinkError e) {
                    monitor("notify error: " + e.getMessage());
                    Log.e(tag, "notify update UnsatisfiedLinkError error", e);
                } finally {
                    timer.cancel();
                }
            }
        }, 10 * 1000);
        return true;
    }

    // 注册接受mgdata的监听器, 只能允许每个bizType 注册一个
    public Boolean registDatalabListener(DatalabBizType type, DatalabListener listener) throws Exception {
        // A null type or listener throws rather than returning false.
        if (type == null || listener == null) {
            throw new IllegalArgumentException("listener name is null or listener is null");
        }

        Log.e(tag, "regist listener " + type);
        DatalabListener tmp = listenerMap.get(type);
        if (tmp == null) {

            listenerMap.put(type, listener);

            if (datalabDmService != null) {
                // Only zcache gets an immediate callback on registration, and only after init has
                // created datalabDmService.
                if (type.equals(DatalabBizType.zcache)) {
                    datalabDmService.callBackListenerWhenRegist(type);
                }
            }
        } else {

            // A second registration for the same type returns false and keeps the existing
            // listener.
            return false;
        }

        return true;
    }

    /**
     * Private so the only instance comes from CreateInstance.
     */
    private DatalabService() {
    }


    /**
     * Returns null when init has not run or the lookup throws, so callers must handle null.
     */
    public DatalabBaseStage searchDmByName(DatalabBizType type, String groupDmKey) {
        if (datalabDmService == null) {
            Log.w(tag, "you need init datalab service first");
        } else {
            try {
                return datalabDmService.dmByName(mContext, type, groupDmKey);
            } catch (Exception e) {
                Log.e(tag, "search dm by name error ", e);
            }
        }
        return null;
    }

}
