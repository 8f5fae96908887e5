/*
 * Writes to Android Log under tags of the form "Solid.<group>"; the enabled flag set at
 * construction gates debug, warning and verbose output, while errors are always written.
 */
package com.youku.arch.solid.log;

import android.util.Log;

/**
 * 默认的Logger实现
 */
public class DefaultLoggerImpl implements ILogger {

    private final boolean enabled;

    public DefaultLoggerImpl(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isLog() {
        return enabled;
    }

    @Override
    public void d(String group, String msg) {
        if (enabled) {
            Log.d(buildTag(group), msg);
        }
    }

    @Override
    public void e(String group, String msg) {
        // There is no enabled check here, so errors reach Log even when logging is switched off.
        Log.e(buildTag(group), msg);
    }

    @Override
    public void w(String group, String msg) {
        if (enabled) {
            Log.w(buildTag(group), msg);
        }
    }

    @Override
    public void v(String group, String msg) {
        if (enabled) {
            Log.v(buildTag(group), msg);
        }
    }

    private String buildTag(String group) {
        // Example: group "processor" gives the tag "Solid.processor".
        return "Solid." + group;
    }
}
