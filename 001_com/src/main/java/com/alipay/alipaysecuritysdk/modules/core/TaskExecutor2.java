/*
 * Contract for submitting a BaseRequest and receiving a Future of its BaseTraceRecord.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.util.concurrent.Future;

public interface TaskExecutor2 {
    Future<BaseTraceRecord> submit(final BaseRequest req);
}
