/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.apmmonitor.toolbox;

import java.util.Random;

/** Decides whether a sampled action happens. */
public final class SamplingManager {
    private static final SamplingManager INSTANCE = new SamplingManager();

    private final Random random = new Random();

    public static SamplingManager getInstance() {
        return INSTANCE;
    }

    /** True with a chance of rate / base (always when rate >= base); when forceAct, always. */
    public boolean shouldAct(int rate, int base, boolean forceAct) {
        if (forceAct || rate >= base) {
            return true;
        }
        return rate > 0 && random.nextInt(base) < rate;
    }
}
