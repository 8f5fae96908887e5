/*
 * Hands out service delegates by key on top of a wrapped ServiceProxy: a new Logger for the logger
 * key, a new ThreadPool for the thread-pool key, and null for any other key.
 */
package com.taobao.quatavio.etc.initschedulercomimpl;

import android.content.Context;

import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyBase;

public class DemoServiceProxy extends ServiceProxyBase {

    public DemoServiceProxy(ServiceProxy baseServiceProxy) {
        super(baseServiceProxy);
    }

    @Override
    public Object createServiceDelegate(String serviceKey) {
        // A null key throws here, because equals is called on it.
        if (serviceKey.equals("common_logger")) {
            return new Logger();
        } else if (serviceKey.equals("common_thread_pool")) {
            return new ThreadPool();
        }
        return null;
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }
}
