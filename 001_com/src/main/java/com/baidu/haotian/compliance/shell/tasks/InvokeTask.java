package com.baidu.haotian.compliance.shell.tasks;

import android.content.Context;
import android.util.Pair;

import com.baidu.haotian.compliance.sdk.ac.Callback;

/**
 * Runs one engine call off the caller's thread. onBegin always comes first, then onError with a
 * non-zero status or onEnd with the result.
 */
public class InvokeTask implements Runnable {
    public final Callback callback;
    public final Context context;
    public final int type;
    public final String method;
    public final Class[] paramTypes;
    public final Object[] args;

    /**
     * the constructor
     *
     * @param callback      callback
     * @param context       context
     * @param type          api type
     * @param method       api name
     * @param paramTypes    method parameters types
     * @param args          the args of method
     */
    public InvokeTask(Callback callback, Context context, final int type,
               final String method, final Class[] paramTypes, final Object[] args) {
        this.callback = callback;
        this.context = context;
        this.type = type;
        this.method = method;
        this.paramTypes = paramTypes;
        this.args = args;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onBegin();

        // When a callback is set, invokeEngine must return a non-null pair, since its first
        // element is read below.
        Pair<Integer, Object> reflectResult = ShellSdkHelper.invokeEngine(context, type, 0, method, paramTypes, args);

        if (callback != null) {
            if (reflectResult.first != 0)
                callback.onError(reflectResult.first);
            else
                callback.onEnd(reflectResult.second);
        }
    }
} // /InvokeTask
