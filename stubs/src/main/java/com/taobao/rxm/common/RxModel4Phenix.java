/* Stand-in for the image library's remote switches (com.taobao.rxm.common): each switch gives its default unless set. See README. */
package com.taobao.rxm.common;

/** Switches of the image pipeline's schedulers; no remote config here, so each keeps its default. */
public class RxModel4Phenix {
    private static volatile int sRecursiveDepth = 10;
    private static volatile boolean sUseNormalPostUI;
    private static volatile boolean sDisableCountdown;
    private static volatile boolean sUsePostAtFront;
    private static volatile boolean sLimitThreadRecursiveDepth;

    /** How many actions the main-thread scheduler runs in one go (10). */
    public static int getRecursiveDepth() {
        return sRecursiveDepth;
    }

    /** Post each action on its own instead of queueing (false). */
    public static boolean useNormalPostUI() {
        return sUseNormalPostUI;
    }

    /** Keep posting at the queue's front after the first seconds (false). */
    public static boolean isDisableCountdown() {
        return sDisableCountdown;
    }

    /** Post at the front of the main queue (false). */
    public static boolean isUsePostAtFront() {
        return sUsePostAtFront;
    }

    /** Use {@link #getRecursiveDepth()} as the main thread's limit (false: 10). */
    public static boolean limitThreadRecursiveDepth() {
        return sLimitThreadRecursiveDepth;
    }
}
