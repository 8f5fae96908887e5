/*
 * Mutable holder of the retry schedule that StateMachine reads on every retry. The defaults allow
 * five retries: the early ones are 3000 ms apart and the rest 10000 ms apart.
 */
package com.quanoto.android.megability_ut_kit.model;

public class RetryParams {
    // 最大重试次数
    int maxRetries = 5;
    // 第一阶段，间隔时长
    long firstPhaseDelayed = 3000L;
    // 第二阶段，间隔时长
    long secondPhaseDelayed = 10000L;
    // 第一阶段与第二阶段的切换次数
    int phaseIndex = 2;

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public long getFirstPhaseDelayed() {
        return firstPhaseDelayed;
    }

    public void setFirstPhaseDelayed(long firstPhaseDelayed) {
        this.firstPhaseDelayed = firstPhaseDelayed;
    }

    public long getSecondPhaseDelayed() {
        return secondPhaseDelayed;
    }

    public void setSecondPhaseDelayed(long secondPhaseDelayed) {
        this.secondPhaseDelayed = secondPhaseDelayed;
    }

    public int getPhaseIndex() {
        return phaseIndex;
    }

    public void setPhaseIndex(int phaseIndex) {
        this.phaseIndex = phaseIndex;
    }
}
