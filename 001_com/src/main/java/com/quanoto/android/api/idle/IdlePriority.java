package com.quanoto.android.api.idle;

/**
 * 空闲任务的优先级
 */
public enum IdlePriority {
    /**
     * 紧急任务，将高的任务优先级，高于 HIGH 优先级项目；同时线程优先级保持在
     * {@link Thread#NORM_PRIORITY} 线程优先级以上
     */
    AGENT(100),

    /**
     * 高优先级
     */
    HIGH(30),
    /**
     * 中优先级
     */
    MIDDLE(20),
    /**
     * 低优先级
     */
    LOW(10),
    /**
     * 优先级最低，可以忽略的任务
     */
    IGNORABLE(-1);

    /**
     * Larger runs earlier, but compareTo subtracts the submit order, so a later submission can
     * fall below a lower level.
     */
    final int value;

    IdlePriority(int i) {
        this.value = i;
    }
}
