/*
 * Startup task that registers one MtopErrorMonitorImpl with MtopMonitor; any Throwable from
 * registration is swallowed so startup goes on, leaving no error monitor registered.
 */
package com.quanoto.android.megability_mtop_kit.monitor

import android.app.Application

import com.quanoto.android.api.task.InheritTaggedTask
import com.quanoto.android.mtop.mtopsdk.mtop.stat.MtopMonitor

import java.util.HashMap

/**
 * MTOP 错误监控初始化任务
 *
 * 在应用启动时注册 MtopMonitor，若注册失败不影响主流程。
 */
class MtopErrorMonitorInitTask : InheritTaggedTask() {

    override fun run(application: Application, params: HashMap<String, Any>) {
        try {
            MtopMonitor.addMtopMonitor(MtopErrorMonitorImpl())
        } catch (e: Throwable) {
            // 注册失败不影响主流程
        }
    }

    override fun provideTagName(): String = "MtopErrorMonitorInitTask"
}
