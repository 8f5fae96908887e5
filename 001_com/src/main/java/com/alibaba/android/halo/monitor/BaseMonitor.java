/*
 * Base of the monitors. It stamps each AlarmArg with module info and session id, works out its
 * duration, serializes it with fastjson and hands the string to the static
 * MonitorFactory.senderAdapter. Every commit overload ends in the string overload, which logs the
 * string, stores it as lastArg, and sends it only outside debug mode with commitToRemote set.
 * setUp must supply module info and MonitorFactory must hold an adapter before any commit, or
 * checkSetup throws.
 */
package com.alibaba.android.halo.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.halo.monitor.bean.AlarmArg;
import com.alibaba.android.halo.monitor.bean.ModuleInfo;
import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class BaseMonitor {
    private static final String TAG = "BaseMonitor";
    /**
     * 全局监控点
     */
    public static final String MONITOR_POINT_EXCEPTION = "exception";
    /**
     * 流程监控点
     */
    public static final String MONITOR_POINT_PROCESS = "process";
    /**
     * 性能监控点
     */
    public static final String MONITOR_POINT_PERFORMANCE = "performance";
    /**
     * 其他监控点
     */
    public static final String MONITOR_POINT_OTHERS = "others";
    // 持续时间时间戳
    protected final Map<String, Long> processTimeStamp = new ConcurrentHashMap<>();
    // 模块信息
    protected ModuleInfo moduleInfo;
    // 调试模式
    protected boolean isDebug;
    // session id
    protected String sessionId;
    /**
     * Last JSON string passed to the string commit, kept even in debug mode.
     */
    protected String lastArg;
    /**
     * When false, commits are logged and kept in lastArg but never sent.
     */
    protected boolean commitToRemote = true;
    /**
     * 监控主类的sessionid
     */
    public static String lastSessionId;

    protected void calculateDuration(AlarmArg arg) {
        if (arg == null || arg.getStatus() == null) return;
        // A duration already set by the caller is kept.
        if (arg.getDuration() != 0) return;
        // A commit status records the start time under the arg's identify id. A later status with
        // the same id gets the elapsed time, and the entry is dropped: a start at 1000 ms and a
        // success at 1250 ms yield 250. A status with no recorded start gets 0.
        if (TextUtils.equals("commit", arg.getStatus())) {
            processTimeStamp.put(arg.getIdentifyId(), System.currentTimeMillis());
        } else if (processTimeStamp.containsKey(arg.getIdentifyId()) && processTimeStamp.get(arg.getIdentifyId()) != 0) {
            try {
                Long aLong = processTimeStamp.get(arg.getIdentifyId());
                if (aLong != null && aLong > 0) {
                    arg.setDuration(System.currentTimeMillis() - aLong);
                    processTimeStamp.remove(arg.getIdentifyId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            arg.setDuration(0);
        }
    }

    protected void checkSetup() {
        if (moduleInfo == null) {
            // A missing setUp fails here, at the first commit.
            throw new NullPointerException("moduleInfo为空");
        }
        if (MonitorFactory.senderAdapter == null) {
            throw new NullPointerException("senderAdapter为空");
        }
    }

    public void commit(AlarmArg arg) {
        checkSetup();
        // Records sent without a point go to the process point.
        commit(MONITOR_POINT_PROCESS, arg);
    }

    public String initSessionId() {
        this.sessionId = UUID.randomUUID().toString();
        lastSessionId = this.sessionId;
        return this.sessionId;
    }

    public BaseMonitor setCommitToRemote(boolean commitToRemote) {
        this.commitToRemote = commitToRemote;
        return this;
    }

    protected void setCommonInfo(AlarmArg arg) {
        arg.setModuleInfo(moduleInfo).setSessionid(this.sessionId);
    }

    public BaseMonitor setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    // 设置模块信息
    public BaseMonitor setUp(@NotNull ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
        return this;
    }

    public void commit(String monitorPoint, AlarmArg arg) {
        checkSetup();
        commit(moduleInfo.getModule(), monitorPoint, arg);
    }

    public void commit(String module, String monitorPoint, AlarmArg arg) {
        checkSetup();
        setCommonInfo(arg);
        // Common info is added before serialization so that the JSON carries the module and
        // session id.
        calculateDuration(arg);
        commit(module, monitorPoint, JSON.toJSONString(arg));
    }

    public void commit(String module, String monitorPoint, String arg) {
        checkSetup();
        Log.d(TAG, "commit() called with: module = [" + module + "], monitorPoint = [" + monitorPoint + "], arg = [" + arg + "]");
        Log.d("AlarmMonitor", "commit: " + arg);
        lastArg = arg;
        if (isDebug) {
            return;
        }
        if (commitToRemote) {
            MonitorFactory.senderAdapter.commit(module, monitorPoint, arg);
        }
    }

}
