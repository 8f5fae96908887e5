/*
 * Handles an uncaught exception by logging it, putting the earlier handler back on the main
 * thread, tearing down the cashier engine, and then passing the exception on to that earlier
 * handler.
 */
package com.alipay.android.msp.core;

import android.os.Looper;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;

public class MspUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * This field is static, so all instances share it and the last constructor call sets its
     * value.
     */
    public static Thread.UncaughtExceptionHandler defaultExpHandler;
    public int mBizId;

    public MspUncaughtExceptionHandler(int bizId, Thread.UncaughtExceptionHandler oldHandler) {
        mBizId = bizId;
        defaultExpHandler = oldHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.printExceptionStackTrace(e);
        
        Looper.getMainLooper().getThread().setUncaughtExceptionHandler(defaultExpHandler);
        
        PhoneCashierMspEngine.getMspWallet().destroyMsp();
        
        //交给系统处理
        if (defaultExpHandler != null && defaultExpHandler != this) {
            defaultExpHandler.uncaughtException(t, e);
        }
    }
}
