/*
 * Priority levels for idle tasks; the value feeds IdleTask ordering, and AGENT also raises the
 * worker thread's priority.
 */
package com.quatavio.launcher.api.idle;

public enum IdlePriority {

    /**
     * 优先级最高
     */
    AGENT(100),
    
    /**
     * 高优级别
     */
    HIGH(30),
    
    /**
     * 中优级别
     */
    MIDDLE(20),
    
    /**
     * 低优级别
     */
    LOW(10),
    
    /**
     * 可忽略的优先级
     */
    IGNORABLE(-1);
    
    final int value;
    
    IdlePriority(int val) {
        this.value = val;
    }
}
