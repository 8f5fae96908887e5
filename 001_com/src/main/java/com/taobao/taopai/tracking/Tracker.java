package com.taobao.taopai.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.logging.Log;

import java.util.concurrent.Callable;

/**
 * Base of a tracker chain. Every public final entry point catches any Throwable from its guarded
 * hook, so tracking failures never reach the caller. Device reports and action begin/end go down
 * the chain first; events, errors and messages stay with this tracker only.
 */
public abstract class Tracker {
    public static final String ERROR_DETAIL_GEN = "ERROR_DETAIL_GEN";
    private static final String TAG = "Tracker";
    private Tracker next;

    // region 非跟踪和错误消息

    public final void sendDeviceReport(String key, String value) {
        // The field is read once, so the null check and the call below see the same reference even
        // if setNext runs on another thread meanwhile.
        Tracker next = this.next; // 指针拷贝!线程安全!
        if (null != next) {
            // The next tracker runs first. Its own final method swallows its hook's errors, so
            // this tracker's hook still runs.
            next.sendDeviceReport(key, value);
        }
        try {
            guardedSendDeviceReport(key, value);
        } catch (Throwable ignored) {
            // no op. ignore the exception from guard zone.
        }
    }

    protected void guardedSendDeviceReport(@NonNull String key, @NonNull String value) throws Throwable {
        // no op.
    }

    // endregion

    // region 自定义事件

    public void sendCustomEvent(String page, String block, String eventId, String params){

    }

    // endregion

    // region 自定义事件
    public final void sendEvent(String eventName, String... parameters) {
        // Unlike device reports and actions, events are not passed to the next tracker.
        try {
            guardedSendEvent(eventName, parameters);
        } catch (Throwable ignored) {
            // no op. ignore the exception from guard zone.
        }
    }

    protected void guardedSendEvent(String eventName, String... parameters) throws Throwable {
        // no op.
    }

    // endregion

    // region 函数调用跟踪
    public final void sendActionBegin(String name) {
        Tracker next = this.next;
        if (null != next) {
            next.sendActionBegin(name);
        }
        try {
            guardedSendActionBegin(name);
        } catch (Throwable ignored) {
            // no op. ignore the exception from guard zone.
        }
    }

    public final void sendActionEnd(String name) {
        Tracker next = this.next;
        if (null != next) {
            next.sendActionEnd(name);
        }
        try {
            guardedSendActionEnd(name);
        } catch (Throwable ignored) {
            // no op. ignore the exception from guard zone.
        }
    }

    protected void guardedSendActionBegin(String name) throws Throwable {
        // no op.
    }

    protected void guardedSendActionEnd(String name) throws Throwable {
        // no op.
    }
    // endregion

    // region 错误消息

    /**
     * 提供主要的跟踪扩展点
     *
     * @param category  可枚举的类别名称
     * @param description 自定义的描述信息
     * @param e   能记录栈信息的错误
     * @param error 详细信息
     */
    protected void guardedSendMessage(@NonNull String category, String description, @Nullable Throwable e, @Nullable String error) throws Throwable {
        // no op.
    }

    protected void guardedSendThrowable(int category, @NonNull Throwable e, @Nullable String error, @Nullable String adaptable) throws Throwable {
        // no op.
    }


    public final void sendError(@NonNull Throwable e) {
        // Category 0 is used when the caller gives none.
        sendError(0, e, null, null);
    }

    /**
     * @param category 目标类别。
     * @param e        错误信息
     */

    public final void sendError(int category, @NonNull Throwable e) {
        sendError(category, e, null, null);
    }

    /**
     * @param category   目标类别。
     * @param e          错误信息
     * @param error      错误码
     * @param adaptable  留作适配
     */
    public final void sendError(int category, @NonNull Throwable e, @Nullable String error, @Nullable String adaptable) {
        // Errors are not passed down the chain; only this tracker's hook sees them.
        try {
            guardedSendThrowable(category, e, error, adaptable);
        } catch (Throwable ignored) {
            // no op. ignore the exception from guard zone.
        }
    }

    public void sendNativeLeak(Object object) {
        // The leak is reported as a RuntimeException built from the object's toString; a null
        // object gives "LEAK: null".
        sendError(new RuntimeException("LEAK: " + object));
    }

    // endregion


    // region 其他功能消息

    /**
     * @param category 目标类别
     */
    public final void sendMessage(@NonNull String category) {
        sendMessage(category, (String) null, (Throwable) null, (String) null);
    }

    /**
     *
     * @param category 目标类别
     * @param description 错误描述
     * @param format 错误格式化
     * @param argv 错误描述格式填充
     */
    public final void sendMessage(@NonNull String category, @Nullable String description, @NonNull String format, Object... argv) {
        sendMessage(category, description, null, format, argv);
    }

    public final void sendMessage(@NonNull String category, @Nullable String description, @NonNull Callable<String> task) {
        sendMessage(category, description, null, task);
    }

    /**
     *
     * @param category 目标类别
     * @param description 错误描述
     * @param thr 关联的异常
     * @param format 错误描述格式化
     * @param argv 错误描述格式填充
     */
    public final void sendMessage(@NonNull String category, @Nullable String description, @Nullable Throwable thr, @NonNull String format, Object... argv) {
        String detail;
        try {
            // On a bad format or arguments, the detail becomes ERROR_DETAIL_GEN and the formatting
            // exception replaces any throwable passed in.
            detail = String.format(format, argv);
        } catch (Throwable ignored) {
            detail = ERROR_DETAIL_GEN;
            thr = ignored;
        }
        if (null == detail) {
            detail = "";
        }
        // Logged at error level before dispatch, so the detail is logged even when the hook does
        // nothing.
        Log.e(TAG, detail, thr);
        sendMessage(category, description, thr, detail);
    }

    public final void sendMessage(@NonNull String category, @Nullable String description, @Nullable Throwable thr, @NonNull Callable<String> task) {
        String detail;
        try {
            // The supplier runs here, on the calling thread. If it throws, its exception replaces
            // thr, the same as a formatting failure.
            detail = task.call();
        } catch (Throwable ignored) {
            detail = ERROR_DETAIL_GEN;
            thr = ignored;
        }
        // The supplier may return null; the empty string keeps the log call and the hook from
        // getting null.
        if (null == detail) {
            detail = "";
        }
        Log.e(TAG, detail, thr);
        sendMessage(category, description, thr, detail);
    }


    public final void sendMessage(@NonNull String category, @Nullable String description, @Nullable String message) {
        sendMessage(category, description, null, message);
    }

    public final void sendMessage(@NonNull String category, @Nullable String description, @Nullable Throwable e) {
        sendMessage(category, description, e, (String) null);
    }

    /**
     * Every sendMessage overload ends here.
     */
    public final void sendMessage(@NonNull String category, @Nullable String description, @Nullable Throwable e, @Nullable String message) {
        try {
            guardedSendMessage(category, description, e, message);
        } catch (Throwable ignored) {
            // no op. ignore the exception from guard zone.
        }
    }

    // endregion

    public void setNext(@Nullable Tracker next) {
        // Null ends the chain after this tracker.
        this.next = next;
    }
}
