/*
 * Process-wide singleton, as a one-constant enum, that forwards log and monitor calls to whichever
 * LaunchConfig was set last. Until setLaunchConfig runs, or while the config's logger or monitor
 * is null, each call returns without effect, so callers need no null checks of their own.
 */
package com.quatavio.launcher.api.monitor;

import java.util.Map;

public enum  LaunchLogUtil {

    instance;

    private LaunchConfig launchConfig;

    /**
     * 记录错误日志
     */
    public void error(String tag, String msg) {
        if(launchConfig != null && launchConfig.getLogger() != null) {
            launchConfig.getLogger().error(tag,msg);
        }
    }

    /**
     * 记录事件
     */
    public void event(String name, Map values) {
        // An event is a monitor call with the type "event" and no tags, so the varargs array
        // passed on is empty.
        monitor("event",name,values);
    }

    public LaunchConfig getLaunchConfig() {
        return launchConfig;
    }

    /**
     * 记录信息日志
     */
    public void info(String tag, String msg) {
        if(launchConfig != null && launchConfig.getLogger() != null) {
            launchConfig.getLogger().info(tag,msg);
        }
    }

    /**
     * 记录监控指标
     */
    public void monitor(String type, String name, Map config, String... tags) {
        if(launchConfig != null && launchConfig.getMonitor() != null) {
            launchConfig.getMonitor().monitor(type,name,config,tags);
        }
    }

    public void setLaunchConfig(LaunchConfig launchConfig) {
        this.launchConfig = launchConfig;
    }

    /**
     * 记录异常日志
     */
    public void error(String tag, String msg, Throwable throwable) {
        if(launchConfig != null && launchConfig.getLogger() != null) {
            launchConfig.getLogger().error(tag,msg,throwable);
        }
    }
}
