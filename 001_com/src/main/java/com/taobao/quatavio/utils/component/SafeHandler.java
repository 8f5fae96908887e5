/*
 * Delivers messages to a callback held only through a weak reference, so queued messages do not
 * keep the callback reachable. Errors thrown by the callback are logged, then rethrown in
 * debuggable builds and swallowed otherwise.
 */
package com.taobao.quatavio.utils.component;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.LogUtil;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {
    private final static String TAG = "SafeHandler";
    private final WeakReference<SafeHandlerCallBack> mTarget;

    /**
     * Binds to the main looper, so the callback runs on the UI thread.
     */
    public SafeHandler(SafeHandlerCallBack target) {
        super(Looper.getMainLooper());
        mTarget = new WeakReference<>(target);
    }

    public SafeHandler(Looper looper, SafeHandlerCallBack target) {
        super(looper);
        mTarget = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message mess) {
        try {
            // Once the callback has been collected, the message is dropped silently.
            SafeHandlerCallBack callBack = mTarget.get();
            if (callBack != null) {
                callBack.handleMessage(mess);
            }
        }catch (Exception e) {
            LogUtil.logE(TAG, e.getMessage());
            e.printStackTrace();
            if ((CommonApplication.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                throw new RuntimeException(e);
            }
        }
    }
}
