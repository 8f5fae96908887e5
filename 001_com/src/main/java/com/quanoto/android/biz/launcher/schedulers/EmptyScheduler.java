/*
 * A LaunchScheduler that schedules nothing: schedule is a no-op and both config factories return
 * null. asReceiver still returns a shared DefaultOnDemandReceiver, which is created on first use
 * through the Lazy holder class.
 */
package com.quanoto.android.biz.launcher.schedulers;

import com.quanoto.android.api.common.OnDemandReceiver;
import com.quanoto.android.api.config.Configuration;
import com.quanoto.android.biz.launcher.DefaultOnDemandReceiver;
import com.quanoto.android.biz.launcher.LaunchScheduler;
import com.taobao.android.job.core.DAGSchedulerConfig;

/**
 * @desc: 空的调度器实现
 */
public class EmptyScheduler extends LaunchScheduler {

    public EmptyScheduler(Configuration config) {
        super(config);
    }

    @Override
    public OnDemandReceiver asReceiver() {
        return Lazy.receiver;
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createConfig() {
        return null;
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createDemandConfig() {
        return null;
    }

    @Override
    public void schedule() {
        //do nothing
    }

    /**
     * Holder idiom: the JVM initialises receiver once, when Lazy is first accessed, with no
     * explicit locking.
     */
    private static class Lazy {
        private static final OnDemandReceiver receiver = new DefaultOnDemandReceiver();
    }

}
