/*
 * Detects when rendering has settled. Each render success sets a flag that resets a counter, and a
 * timer thread advances the counter every 10 ms. Once the counter reaches 100 without another
 * reset, it reports success and stops the timer.
 */
package com.alibaba.android.halo.base.monitor

import java.util.Timer
import java.util.TimerTask

class Calculate {
    private var cleanTag = false
    private var timeMills = 0L
    private var isFirstComponentRendering = true
    private val timeStep = 10L // 计时器更新周期
    var timer = Timer()
    var isRendering = true

    fun postRenderSuccess() {
        // The flag is set under the lock because the timer thread reads and clears it.
        synchronized(this) { cleanTag = true }
        if (!isRendering || !isFirstComponentRendering) return

        isFirstComponentRendering = false
        timer.schedule(object : TimerTask() {

            override fun run() {
                synchronized(this@Calculate) {
                    if (cleanTag) {
                        timeMills = 0L //说明有内容重新出现，time需要重置为0
                    }
                    cleanTag = false
                }

                // Starting from 0, ten ticks reach 100 and the eleventh tick reports, about 100 ms
                // after the last reset.
                if (timeMills < 100) {
                    timeMills += timeStep
                } else {
                    isRendering = false
                    isFirstComponentRendering = true
                    AlarmMonitor.commitRenderSuccess()
                    timer.cancel()
                }
            }

        }, 0, timeStep)
    }
}
