package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Gives the apdid (device id) client of the rpc services. No device id server is wired into this
 * build: a request submitted to the client ends at once with no trace record (null).
 */
public final class DeviceInfoProvider {

    private DeviceInfoProvider() {
    }

    public static TaskExecutor2 getClient(Context context) {
        return new TaskExecutor2() {
            @Override
            public Future<BaseTraceRecord> submit(BaseRequest req) {
                FutureTask<BaseTraceRecord> task = new FutureTask<>(new Callable<BaseTraceRecord>() {
                    @Override
                    public BaseTraceRecord call() {
                        return null;
                    }
                });
                task.run();
                return task;
            }
        };
    }
}
