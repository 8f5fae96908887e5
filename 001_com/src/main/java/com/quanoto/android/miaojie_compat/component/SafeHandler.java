/*
 * A Handler that forwards each message to a SafeHandlerCallBack held only through a SoftReference.
 * Once the callback has been collected, messages are silently dropped. Any exception the callback
 * throws is printed and swallowed, so it never reaches the looper.
 */
package com.quanoto.android.miaojie_compat.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

public class SafeHandler extends Handler {
    private final static String TAG = SafeHandler.class.getSimpleName();

    private final SoftReference<SafeHandlerCallBack> mTarget;

    /**
     * Binds to the main looper, so callbacks run on the UI thread.
     */
    public SafeHandler(SafeHandlerCallBack target) {
        super(Looper.getMainLooper());
        mTarget = new SoftReference<SafeHandlerCallBack>(target);
    }

    public SafeHandler(Looper looper, SafeHandlerCallBack target) {
        super(looper);
        mTarget = new SoftReference<SafeHandlerCallBack>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            SafeHandlerCallBack activity = mTarget.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
