/*
 * Writes a verbose ULog entry tagged with a class name and reading "methodName: source". The call
 * is dropped when the class name or source is null or empty. The tag is capped at 64 characters
 * and the text at 1024.
 */
package com.quanoto.android.megability_qt;

import android.text.TextUtils;

import com.umeng.logsdk.ULog;

/**
 * QT 大头针添加工具类
 */
public class QTLogLoader {
    public static void load(String className, String methodName, String source) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(source)) {
            return;
        }
        if (className.length() > 64) {
            className = className.substring(0, 64);
        }

        // methodName is not checked, so (null, "x") gives "null: x"; the 1024 cap applies to the
        // joined string.
        String operation = methodName + ": " + source;
        if (operation.length() > 1024) {
            operation = operation.substring(0, 1024);
        }
        ULog.v(className, operation);
    }

}
