/* Stand-in for the ability framework (com.alibaba.ability.*): abilities registered by name, called through hubs. See README. */
package com.alibaba.ability.builder;

/**
 * What the registry says of one API: the thread it runs on ({@link #THREAD_MAIN} or another).
 */
public class ApiSpec {
    public static final int THREAD_MAIN = 1;

    private final int threadMode;

    public ApiSpec(int threadMode) {
        this.threadMode = threadMode;
    }

    public int getThreadMode() {
        return threadMode;
    }
}
