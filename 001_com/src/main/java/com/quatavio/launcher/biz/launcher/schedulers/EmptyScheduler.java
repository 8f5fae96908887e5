/*
 * A launch scheduler that does nothing: it builds no configs and schedules no work, yet still
 * hands out one shared on-demand receiver.
 */
package com.quatavio.launcher.biz.launcher.schedulers;

import com.quatavio.launcher.api.common.OnDemandReceiver;
import com.quatavio.launcher.api.config.Configuration;
import com.quatavio.launcher.biz.launcher.DefaultOnDemandReceiver;
import com.quatavio.launcher.biz.launcher.LaunchScheduler;
import com.taobao.android.job.core.DAGSchedulerConfig;

public class EmptyScheduler extends LaunchScheduler {

    public EmptyScheduler(Configuration configuration) {
        super(configuration);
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

    }

    @Override
    public OnDemandReceiver asReceiver() {
        return Lazy.receiver;
    }

    /**
     * Holder class: the receiver is built by class initialization on the first asReceiver call,
     * and the same instance is returned afterwards.
     */
    private static class Lazy {
        private static final OnDemandReceiver receiver = new DefaultOnDemandReceiver();
    }
}
