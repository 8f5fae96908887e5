/*
 * Static registry of monitors by key, plus the one sender adapter they all send through. find
 * creates and registers a default AlarmMonitor for an unknown key, with commitToRemote off and a
 * default ModuleInfo. Repeated finds with the same key therefore return the same instance. setUp
 * must install an adapter before any monitor commits.
 */
package com.alibaba.android.halo.monitor;

import android.content.Context;

import com.alibaba.android.halo.monitor.bean.ModuleInfo;
import com.alibaba.android.halo.monitor.sender.ArmsMonitorSenderAdapter;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MonitorFactory {
    private static final String TAG = "MonitorFactory";
    public static SenderAdapter senderAdapter;
    private static Map<String, BaseMonitor> monitorMap = new HashMap<>();

    // 通过key查找Monitor对象
    public static <T extends BaseMonitor> T find(String monitor) {
        if (!monitorMap.containsKey(monitor)) {
            register(monitor);
        }
        // The cast is unchecked, so a mismatched type fails at the caller's assignment.
        return (T) monitorMap.get(monitor);
    }

    public static AlarmMonitor register(String monitor) {
        BaseMonitor baseMonitor = new AlarmMonitor().setCommitToRemote(false).setUp(new ModuleInfo("halo-trade-sdk", "page_default", "", "bizCode", "appCode", ""));
        register(monitor, baseMonitor);
        return (AlarmMonitor) baseMonitor;
    }
    public static void setUp(Context context) {
        setUp(new ArmsMonitorSenderAdapter(context));
    }

    public static void unRegister(String monitor) {
        monitorMap.remove(monitor);
    }

    public static void setUp(SenderAdapter senderAdapter) {
        // Overwrites the adapter shared by every monitor.
        MonitorFactory.senderAdapter = senderAdapter;
    }

    // 通过key查找Monitor对象
    public static <T extends BaseMonitor> T find(Class<T> monitorClass, String monitor) {
        if (!monitorMap.containsKey(monitor)) {
            register(monitor);
        }
        // Class.cast throws ClassCastException when the stored monitor is not of monitorClass.
        return (T) monitorClass.cast(monitorMap.get(monitor));
    }

    // 注册Monitor对象
    public static <T extends BaseMonitor> T register(String monitor, @NotNull T monitorObj) {
        // Replaces any monitor already registered under the key.
        monitorMap.put(monitor, monitorObj);
        return monitorObj;
    }

    public interface SenderAdapter {
        /**
         * 监控数据发送的抽象接口
         *
         * @param module       模块名称
         * @param monitorPoint 监控点
         * @param arg          自定义聚合数据
         */
        void commit(String module, String monitorPoint, String arg);
    }
}
