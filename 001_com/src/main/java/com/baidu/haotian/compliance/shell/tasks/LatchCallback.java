/*
 * Callback that records an engine call's outcome as a "status" in a Bundle and a value in
 * CallArgs, then releases a CountDownLatch so a waiting thread can read them.
 */
package com.baidu.haotian.compliance.shell.tasks;

import android.os.Bundle;

import com.baidu.haotian.compliance.sdk.ac.Callback;
import com.baidu.haotian.compliance.sdk.core.CallArgs;
import com.baidu.haotian.compliance.shell.base.Defaults;

import java.util.concurrent.CountDownLatch;

public class LatchCallback extends Callback {
    public final Bundle result;
    public final CallArgs callArgs;
    public final CountDownLatch latch;
    public final String methodName;

    /**
     * @param result the bundle to save the result
     */
    public LatchCallback(Bundle result, CallArgs callArgs, CountDownLatch latch, String methodName) {
        this.result = result;
        this.callArgs = callArgs;
        this.latch = latch;
        this.methodName = methodName;
    }

    /**
     * Puts status 0 and the first value. The countDown in finally runs even if values is empty, so
     * a waiter is never left blocked.
     */
    @Override
    public Object onEnd(Object... values) {
        try {
            result.putInt("status", 0);
            callArgs.result = values[0];
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        } finally {
            latch.countDown();
        }
        return null;
    }

    /**
     * values[0] must be an Integer code such as 2 or 3; a missing or non-integer value leaves
     * status unset but still releases the latch.
     */
    @Override
    public Object onError(Object... values) {
        try {
            result.putInt("status", (int) values[0]);
            String.valueOf(values[0]);
            int level = Defaults.logLevel;
        } catch (Throwable t) {
            int level = Defaults.logLevel;
        } finally {
            latch.countDown();
        }
        return null;
    }
}
